package com.mivorio.dev62559.app1046025;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class SerializablePalette implements Serializable
{
	/**
	 * Static, so it is never serialized; maps a key built from a target's fields to that target.
	 */
	private static final Map<String, android.support.v7.d.c> swatchNames = new HashMap<>();

	/**
	 * The only field written by serialization.
	 */
	android.support.v7.d.b swatch;

	static {
		swatchNames.put(targetKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
		swatchNames.put(targetKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
		swatchNames.put(targetKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
		swatchNames.put(targetKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
		swatchNames.put(targetKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
		swatchNames.put(targetKey(android.support.v7.d.c.d), android.support.v7.d.c.d);

		swatchNames.put(targetKey(PaletteTargets.first), PaletteTargets.first);
		swatchNames.put(targetKey(PaletteTargets.second), PaletteTargets.second);
		swatchNames.put(targetKey(PaletteTargets.third), PaletteTargets.third);
		swatchNames.put(targetKey(PaletteTargets.fourth), PaletteTargets.fourth);
		swatchNames.put(targetKey(PaletteTargets.fifth), PaletteTargets.fifth);
		swatchNames.put(targetKey(PaletteTargets.sixth), PaletteTargets.sixth);
		swatchNames.put(targetKey(PaletteTargets.seventh), PaletteTargets.seventh);
		swatchNames.put(targetKey(PaletteTargets.eighth), PaletteTargets.eighth);
	}

	public SerializablePalette(android.support.v7.d.b swatch_)
	{
		this.swatch = swatch_;
	}

	/**
	 * Joins j, i, h and g with underscores in this exact order; i[2] comes before i[1], and i[0]
	 * comes after h. Any reordering changes every key.
	 */
	private static String targetKey(android.support.v7.d.c swatch) {
		return swatch.j+"_"+
			swatch.i[2]+"_"+swatch.i[1]+"_"+
			swatch.h[0]+"_"+swatch.h[1]+"_"+swatch.h[2]+"_"+swatch.i[0]+"_"+
			swatch.g[0]+"_"+swatch.g[1]+"_"+swatch.g[2];
	}
}
