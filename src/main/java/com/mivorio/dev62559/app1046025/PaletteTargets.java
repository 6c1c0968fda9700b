package com.mivorio.dev62559.app1046025;

import android.support.v7.graphics.Target;

/**
 * Eight palette targets besides the six defaults: deep and pale vibrant and muted colours, light
 * and dark greys, the most populous colour and the most saturated one.
 */
final class PaletteTargets
{
	static final Target first = target(0.35f, 1f, 1f, 0.1f, 0.2f, 0.3f, 0.24f, 0.52f, 0.24f);
	static final Target second = target(0.35f, 1f, 1f, 0.7f, 0.8f, 0.9f, 0.24f, 0.52f, 0.24f);
	static final Target third = target(0f, 0.3f, 0.4f, 0.1f, 0.2f, 0.3f, 0.24f, 0.52f, 0.24f);
	static final Target fourth = target(0f, 0.3f, 0.4f, 0.7f, 0.8f, 0.9f, 0.24f, 0.52f, 0.24f);
	static final Target fifth = target(0f, 0f, 0.15f, 0.55f, 0.74f, 1f, 0.24f, 0.52f, 0.24f);
	static final Target sixth = target(0f, 0f, 0.15f, 0f, 0.26f, 0.45f, 0.24f, 0.52f, 0.24f);
	static final Target seventh = target(0f, 0.5f, 1f, 0f, 0.5f, 1f, 0f, 0f, 1f);
	static final Target eighth = target(0f, 1f, 1f, 0f, 0.5f, 1f, 1f, 0f, 0f);

	private static Target target(float minS, float s, float maxS, float minL, float l, float maxL, float weightS, float weightL, float weightP)
	{
		return new Target(new float[]{minS, s, maxS}, new float[]{minL, l, maxL}, new float[]{weightS, weightL, weightP}, false);
	}
}
