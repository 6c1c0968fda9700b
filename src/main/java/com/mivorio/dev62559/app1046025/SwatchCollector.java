/*
 * Receives palettes, either alone or with a count.
 */
package com.mivorio.dev62559.app1046025;

import android.support.v7.graphics.Palette;

public interface SwatchCollector
{
	void collectCounted(Palette palette, int counts);
	void collect(Palette palette);
}
