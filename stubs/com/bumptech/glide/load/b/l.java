package com.bumptech.glide.load.b;

/**
 * Stand-in for Glide's Resource, which no registry serves under this obfuscated name: a value
 * handed out by a decoder.
 */
public interface l<Z>
{
	/** Returns the value. */
	Z a();

	/** Recycles the value. */
	void c();
}
