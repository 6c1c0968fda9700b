package com.mivorio.dev62559.app1046025;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a palette to a {@link java.io.OutputStream}.
 * <p> Writes a zero marker byte followed by the wrapped encoder's output.
 */
public class PaletteStreamEncoder implements com.bumptech.glide.load.f
{
	private final com.bumptech.glide.load.f<android.support.v7.d.b> encoder;

	public PaletteStreamEncoder(com.bumptech.glide.load.f<android.support.v7.d.b> encoder_)
	{
		this.encoder = encoder_;
	}

	private boolean encodePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> data, OutputStream os)
	{
		try
		{
			// The decoder checks for this zero byte; without it the data would be decoded as a
			// bitmap.
			os.write(0); // new format
			return this.encoder.a(data, os);
		}
		catch(IOException e)
		{
			// An IOException from the marker write is reported as false instead of thrown.
			return false;
		}
	}

	@Override
	public boolean a(Object data, OutputStream os)
	{
		return encodePalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>) data, os);
	}

	@Override
	public String a()
	{
		return PaletteStreamEncoder.class.getSimpleName();
	}
}
