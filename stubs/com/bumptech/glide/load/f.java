package com.bumptech.glide.load;

import com.bumptech.glide.load.b.l;

/**
 * Stand-in for Glide's ResourceEncoder, which no registry serves under this obfuscated name: an
 * encoder of resources.
 */
public interface f<T> extends a<l<T>>
{
}
