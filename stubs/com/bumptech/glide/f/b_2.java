package com.bumptech.glide.f;

/**
 * Stand-in for Glide's Request, which no registry serves under this obfuscated name; the app only
 * holds one.
 */
public interface b_2
{
}
