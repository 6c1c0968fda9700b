package com.mivorio.dev62559.app1046025;

/**
 * Indexed write and read of palette entries; see PaletteSwatchArray for range rules.
 */
public interface SwatchStore
{
	void setSwatch(int index, android.support.v7.d.b swatch);
	android.support.v7.d.b getSwatch(int index);
}
