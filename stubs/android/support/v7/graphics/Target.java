package android.support.v7.graphics;

/**
 * Stand-in for the support library's palette Target (an AAR, which Maven puts on no class path): the
 * wanted saturation and lightness ranges and their weights.
 */
public final class Target
{
	public static final Target LIGHT_VIBRANT = new Target(vibrant(), light(), defaultWeights(), true);
	public static final Target VIBRANT = new Target(vibrant(), normal(), defaultWeights(), true);
	public static final Target DARK_VIBRANT = new Target(vibrant(), dark(), defaultWeights(), true);
	public static final Target LIGHT_MUTED = new Target(muted(), light(), defaultWeights(), true);
	public static final Target MUTED = new Target(muted(), normal(), defaultWeights(), true);
	public static final Target DARK_MUTED = new Target(muted(), dark(), defaultWeights(), true);

	/** Saturation: min, target, max. */
	private final float[] saturation;
	/** Lightness: min, target, max. */
	private final float[] lightness;
	/** Weights: saturation, lightness, population. */
	private final float[] weights;
	/** Whether a colour picked for this target is kept from the others. */
	private final boolean exclusive;

	public Target(float[] saturation, float[] lightness, float[] weights, boolean exclusive)
	{
		this.saturation = saturation.clone();
		this.lightness = lightness.clone();
		this.weights = weights.clone();
		this.exclusive = exclusive;
	}

	public float getMinimumSaturation()
	{
		return saturation[0];
	}

	public float getTargetSaturation()
	{
		return saturation[1];
	}

	public float getMaximumSaturation()
	{
		return saturation[2];
	}

	public float getMinimumLightness()
	{
		return lightness[0];
	}

	public float getTargetLightness()
	{
		return lightness[1];
	}

	public float getMaximumLightness()
	{
		return lightness[2];
	}

	public float getSaturationWeight()
	{
		return weights[0];
	}

	public float getLightnessWeight()
	{
		return weights[1];
	}

	public float getPopulationWeight()
	{
		return weights[2];
	}

	public boolean isExclusive()
	{
		return exclusive;
	}

	private static float[] vibrant()
	{
		return new float[]{0.35f, 1f, 1f};
	}

	private static float[] muted()
	{
		return new float[]{0f, 0.3f, 0.4f};
	}

	private static float[] light()
	{
		return new float[]{0.55f, 0.74f, 1f};
	}

	private static float[] normal()
	{
		return new float[]{0.3f, 0.5f, 0.7f};
	}

	private static float[] dark()
	{
		return new float[]{0f, 0.26f, 0.45f};
	}

	private static float[] defaultWeights()
	{
		return new float[]{0.24f, 0.52f, 0.24f};
	}
}
