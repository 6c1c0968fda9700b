package com.mivorio.dev62559.app1046025;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a palette to a {@link java.io.OutputStream}.
 * <p> Writes a zero marker byte followed by the wrapped encoder's output.
 */
public class PaletteStreamEncoder implements ResourceEncoder
{
	private final ResourceEncoder<Palette> encoder;

	public PaletteStreamEncoder(ResourceEncoder<Palette> encoder_)
	{
		this.encoder = encoder_;
	}

	private boolean encodePalette(Resource<Palette> data, OutputStream os)
	{
		try
		{
			// The decoder checks for this zero byte; without it the data would be decoded as a
			// bitmap.
			os.write(0); // new format
			return this.encoder.encode(data, os);
		}
		catch(IOException e)
		{
			// An IOException from the marker write is reported as false instead of thrown.
			return false;
		}
	}

	@Override
	public boolean encode(Object data, OutputStream os)
	{
		return encodePalette((Resource<Palette>) data, os);
	}

	@Override
	public String getId()
	{
		return PaletteStreamEncoder.class.getSimpleName();
	}
}
