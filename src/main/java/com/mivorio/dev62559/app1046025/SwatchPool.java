/*
 * Object pool of PaletteSwatchArray instances. Each one is emptied on release but keeps its
 * allocated array for reuse.
 */
package com.mivorio.dev62559.app1046025;

import android.support.v7.widget.RecyclerView;

public final class SwatchPool extends ObjectPool
{
	private int capacity;
	public RecyclerView.AdapterDataObserver observer;

	@Override
	protected Object createElement()
	{
		// Every element takes this pool's capacity field as its fixed limit.
		return new PaletteSwatchArray(capacity);
	}

	@Override
	protected void releaseElement(Object o_)
	{
		PaletteSwatchArray s = (PaletteSwatchArray)o_;
		// Nulls the slots from the top down, so size ends at 0 and a reused array holds no stale
		// palettes.
		if(s.swatches!=null)
		{
			while(s.size>0)	s.swatches[--s.size] = null;
		}
	}

	@Override
	protected Object[] newArray(int size)
	{
		return new PaletteSwatchArray[size];
	}
}
