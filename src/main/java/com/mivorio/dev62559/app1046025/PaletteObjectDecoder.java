/*
 * Glide decoder that reads one Java-serialized SerializablePalette, as PaletteObjectEncoder writes
 * it, and wraps its palette in a SimpleResource; width and height play no part.
 */
package com.mivorio.dev62559.app1046025;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads a serialized palette from a {@link java.io.InputStream}.
 */
public class PaletteObjectDecoder implements ResourceDecoder
{
	private static Resource<Palette> readPalette(InputStream is) throws IOException
	{
		try
		{
			ObjectInputStream os = new ObjectInputStream(is);
			// The cast fails if the stream holds any other object, and that failure is reported
			// through the catch below.
			SerializablePalette sp = (SerializablePalette)os.readObject();
			return new SimpleResource<>(sp.swatch);
		}
		catch(Exception e)
		{
			// Any failure, including a missing class or a wrong type, reaches Glide as an
			// IOException.
			throw new IOException("Cannot read palette", e);
		}
	}

	@Override
	public Resource decode(Object source, int width, int height) throws IOException
	{
		return readPalette((InputStream)source);
	}

	@Override
	public String getId()
	{
		return PaletteObjectDecoder.class.getSimpleName();
	}
}
