package com.bumptech.glide.load.resource;

import com.bumptech.glide.load.b.l;

/**
 * Stand-in for Glide's SimpleResource, which no registry serves under this obfuscated name: wraps a
 * value that needs no recycling.
 */
public class c_2<T> implements l<T>
{
	private final T data;

	public c_2(T data)
	{
		this.data = data;
	}

	@Override
	public T a()
	{
		return data;
	}

	@Override
	public void c()
	{
	}
}
