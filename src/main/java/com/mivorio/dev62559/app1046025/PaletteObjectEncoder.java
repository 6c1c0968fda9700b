package com.mivorio.dev62559.app1046025;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes a palette as a serialized object to a {@link java.io.OutputStream}.
 */
public class PaletteObjectEncoder implements ResourceEncoder
{
	private static boolean writePalette(Resource<Palette> resource, OutputStream os)
	{
		// Wraps the value from resource.get() for Java serialization.
		SerializablePalette sp = new SerializablePalette(resource.get());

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
	public boolean encode(Object data, OutputStream os)
	{
		return writePalette((Resource<Palette>) data, os);
	}

	@Override
	public String getId()
	{
		return PaletteObjectEncoder.class.getSimpleName();
	}
}
