package com.mivorio.dev62559.app1046025;

/**
 * Receives palette values, either alone or with an int count.
 */
public interface SwatchCollector
{
	void collectCounted(android.support.v7.d.b swatch, int counts);
	void collect(android.support.v7.d.b parent);
}
