package com.mivorio.dev62559.app1046025;

import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads a serialized palette from a {@link java.io.InputStream}.
 */
public class PaletteObjectDecoder implements com.bumptech.glide.load.e
{
	/**
	 * Width and height are ignored; any failure, including a wrong object type, is rethrown as
	 * IOException.
	 */
	private static com.bumptech.glide.load.b.l<android.support.v7.d.b> readPalette(InputStream is) throws IOException
	{
		try
		{
			ObjectInputStream os = new ObjectInputStream(is);
			SerializablePalette sp = (SerializablePalette)os.readObject();
			c_2 wrapper = new c_2<>(sp.swatch);
			return wrapper;
		}
		catch(Exception e)
		{
			throw new IOException("Cannot read palette", e);
		}
	}

	@Override
	public com.bumptech.glide.load.b.l a(Object source, int width, int height) throws IOException
	{
		return readPalette((InputStream)source);
	}

	@Override
	public String a()
	{
		return PaletteObjectDecoder.class.getSimpleName();
	}
}
