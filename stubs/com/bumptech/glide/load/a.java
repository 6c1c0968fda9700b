package com.bumptech.glide.load;

import java.io.OutputStream;

/**
 * Stand-in for Glide's Encoder, which no registry serves under this obfuscated name.
 */
public interface a<T>
{
	/** Writes data to os; returns whether it was written. */
	boolean a(T data, OutputStream os);

	/** The encoder's id. */
	String a();
}
