package com.mivorio.dev62559.app1046025;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes a palette as a serialized object to a {@link java.io.OutputStream}.
 */
public class PaletteObjectEncoder implements com.bumptech.glide.load.f
{
	private static boolean writePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> resource, OutputStream os)
	{
		// Wraps the value from resource.a() for Java serialization.
		SerializablePalette sp = new SerializablePalette(resource.a());

		try
		{
			ObjectOutputStream oos = new ObjectOutputStream(os);
			oos.writeObject(sp);
			// The stream is flushed but not closed, so the caller's stream stays open and the
			// buffered bytes still reach it.
			oos.flush();
			return true;
		}
		catch(IOException e)
		{
			return false;
		}
	}

	@Override
	public boolean a(Object data, OutputStream os)
	{
		return writePalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>) data, os);
	}

	@Override
	public String a()
	{
		return PaletteObjectEncoder.class.getSimpleName();
	}
}
