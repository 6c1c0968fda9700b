/*
 * Get and set palettes by index; PaletteSwatchArray implements it with a fixed capacity.
 */
package com.mivorio.dev62559.app1046025;

import android.support.v7.graphics.Palette;

public interface SwatchStore
{
	void setSwatch(int index, Palette swatch);
	Palette getSwatch(int index);
}
