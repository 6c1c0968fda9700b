package com.mivorio.dev62559.app1046025;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class SerializablePalette implements Serializable
{
	/**
	 * Static, so it is never serialized; maps a key built from a target's fields to that target.
	 */
	private static final Map<String, Target> swatchNames = new HashMap<>();

	/**
	 * The only field written by serialization.
	 */
	Palette swatch;

	static {
		swatchNames.put(targetKey(Target.VIBRANT), Target.VIBRANT);
		swatchNames.put(targetKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
		swatchNames.put(targetKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
		swatchNames.put(targetKey(Target.MUTED), Target.MUTED);
		swatchNames.put(targetKey(Target.DARK_MUTED), Target.DARK_MUTED);
		swatchNames.put(targetKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);

		swatchNames.put(targetKey(PaletteTargets.first), PaletteTargets.first);
		swatchNames.put(targetKey(PaletteTargets.second), PaletteTargets.second);
		swatchNames.put(targetKey(PaletteTargets.third), PaletteTargets.third);
		swatchNames.put(targetKey(PaletteTargets.fourth), PaletteTargets.fourth);
		swatchNames.put(targetKey(PaletteTargets.fifth), PaletteTargets.fifth);
		swatchNames.put(targetKey(PaletteTargets.sixth), PaletteTargets.sixth);
		swatchNames.put(targetKey(PaletteTargets.seventh), PaletteTargets.seventh);
		swatchNames.put(targetKey(PaletteTargets.eighth), PaletteTargets.eighth);
	}

	public SerializablePalette(Palette swatch_)
	{
		this.swatch = swatch_;
	}

	/**
	 * Joins the exclusive flag, the weights, the lightness and the saturation with underscores in this
	 * exact order; the population weight comes before the lightness weight, and the saturation
	 * weight comes after the lightness values. Any reordering changes every key.
	 */
	private static String targetKey(Target target) {
		return target.isExclusive()+"_"+
			target.getPopulationWeight()+"_"+target.getLightnessWeight()+"_"+
			target.getMinimumLightness()+"_"+target.getTargetLightness()+"_"+target.getMaximumLightness()+"_"+target.getSaturationWeight()+"_"+
			target.getMinimumSaturation()+"_"+target.getTargetSaturation()+"_"+target.getMaximumSaturation();
	}
}
