package com.mivorio.dev62559.app1046025;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a palette from a {@link java.io.InputStream}.
 * <p> Data that does not start with a zero byte is decoded as a bitmap and a
 * palette is generated from it; otherwise the data after the zero byte goes
 * to the wrapped palette decoder.
 */
public class PaletteStreamDecoder implements ResourceDecoder
{
	private final ResourceDecoder<InputStream,Palette> paletteDecoder;
	private final ResourceDecoder<InputStream,Bitmap> bitmapDecoder;

	public PaletteStreamDecoder(ResourceDecoder<InputStream,Palette> paletteDecoder_, ResourceDecoder<InputStream,Bitmap> bitmapDecoder_)
	{
		this.paletteDecoder = paletteDecoder_;
		this.bitmapDecoder = bitmapDecoder_;
	}

	private Resource<Palette> decodePalette(InputStream source, int width, int height) throws IOException
	{
		InputStream is = source;
		// Peeking the first byte needs mark/reset, so a stream without it is wrapped.
		if(!is.markSupported())
			is = new BufferedInputStream(is);

		if(!is.markSupported())
			throw new IllegalArgumentException("Cannot peek");
		is.mark(1);
		int first = is.read();
		// An empty stream reads -1, which also counts as old format and goes to the bitmap
		// decoder.
		boolean isOldFormat = first!=0;
		is.reset();

		if(isOldFormat)
		{
			// The finally block below recycles this resource on every path, including
			// exceptions.
			Resource<Bitmap> bitmap = bitmapDecoder.decode(is, width, height);
			try
			{
				// The same eight targets are added here and in the retry below; keep both chains
				// in step.
				Palette palette = new Palette.Builder(bitmap.get()).clearTargets().
					addTarget(PaletteTargets.first).addTarget(PaletteTargets.second).addTarget(PaletteTargets.third).addTarget(PaletteTargets.fourth).addTarget(PaletteTargets.fifth).addTarget(PaletteTargets.sixth).addTarget(PaletteTargets.seventh).addTarget(PaletteTargets.eighth).generate();
				if(palette.getSwatches().isEmpty())
				{
					Palette.Builder builder = new Palette.Builder(bitmap.get()).clearTargets().
						addTarget(PaletteTargets.first).addTarget(PaletteTargets.second).addTarget(PaletteTargets.third).addTarget(PaletteTargets.fourth).addTarget(PaletteTargets.fifth).addTarget(PaletteTargets.sixth).addTarget(PaletteTargets.seventh).addTarget(PaletteTargets.eighth);
					// nothing found: clear the builder's filters and generate again
					builder.clearFilters();
					palette = builder.generate();
				}

				return new SimpleResource<>(palette);
			}
			finally
			{
				bitmap.recycle();
			}
		}
		else
		{
			// Consumes the zero marker so the wrapped decoder starts at the payload.
			if(is.read()==0)
				return this.paletteDecoder.decode(is, width, height);

			throw new IOException("Cannot read palette magic.");
		}
	}

	@Override
	public Resource decode(Object source, int width, int height) throws IOException
	{
		// A source that is not an InputStream throws ClassCastException.
		return decodePalette((InputStream) source, width, height);
	}

	@Override
	public String getId()
	{
		return PaletteStreamDecoder.class.getSimpleName();
	}
}
