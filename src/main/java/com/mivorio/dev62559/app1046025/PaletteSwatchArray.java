/*
 * Fixed-capacity list of palettes that SwatchPool creates and reuses. The backing array is
 * allocated only on the first write that lands within capacity.
 */
package com.mivorio.dev62559.app1046025;

import android.support.v7.graphics.Palette;

import java.util.Arrays;

public final class PaletteSwatchArray implements SwatchStore
{
	/**
	 * One past the highest index ever given a non-null palette. Writing null never lowers it; only
	 * SwatchPool's release resets it.
	 */
	int size;
	Palette[] swatches;
	private int capacity;

	public PaletteSwatchArray()
	{
		this(10);
	}
	public PaletteSwatchArray(int capacity)
	{
		this.capacity = capacity;
	}

	@Override
	public Palette getSwatch(int index)
	{
		// Returns null for any index at or beyond size, and before any array exists.
		return index>=0&&index<size&&swatches!=null?swatches[index]:null;
	}

	@Override
	public void setSwatch(int index, Palette swatch)
	{
		// Indices outside 0 to capacity-1 are ignored silently. Example: with capacity 10,
		// setSwatch(3, p) on an empty array makes size 4 and leaves slots 0 to 2 null.
		if(index>=0&&index<capacity)
		{
			if(swatches==null)
				swatches = new Palette[capacity];
			swatches[index] = swatch;

			if(swatch!=null)
			{
				if(index>=size)
					size = index+1;
			}
		}
	}

	@Override
	public boolean equals(final Object o_)
	{
		if(o_==this)
			return true;
		if(o_==null)
			return false;
		if(!getClass().equals(o_.getClass()))
			return false;

		final PaletteSwatchArray s = (PaletteSwatchArray)o_;

		// A never-written array, whose swatches is null, is not equal to one that was written and
		// then cleared, since their size matches but their arrays do not.
		return EqualityUtil.equalLongs(size, s.size)&&
			Arrays.equals(swatches, s.swatches);
	}

	@Override
	public int hashCode() {
		int result = HashUtil.hash(23, size);

		return HashUtil.hashArray(result, swatches);
	}

	@Override
	public String toString()
	{
		String str = getClass().getName()+"{";
		for(int i = 0;i<size;++i)
		{
			if(i>0)
				str += ", ";
			str += swatches[i]==null?(i+":null"):(i+":"+swatches[i].toString());
		}
		str += "}";
		return str;
	}
}
