package com.bumptech.glide.load;

import com.bumptech.glide.load.b.l;

import java.io.IOException;

/**
 * Stand-in for Glide's ResourceDecoder, which no registry serves under this obfuscated name.
 */
public interface e<T, Z>
{
	/** Decodes source into a resource sized for width and height. */
	l<Z> a(T source, int width, int height) throws IOException;

	/** The decoder's id. */
	String a();
}
