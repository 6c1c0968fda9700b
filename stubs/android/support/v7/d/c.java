package android.support.v7.d;

/**
 * Stand-in for the support library's palette Target, which no registry serves under this obfuscated
 * name; it holds the wanted saturation and lightness ranges and their weights.
 */
public final class c
{
	public static final c a = new c(vibrant(), light(), weights(), true);
	public static final c b = new c(vibrant(), normal(), weights(), true);
	public static final c c = new c(vibrant(), dark(), weights(), true);
	public static final c d = new c(muted(), light(), weights(), true);
	public static final c e = new c(muted(), normal(), weights(), true);
	public static final c f = new c(muted(), dark(), weights(), true);

	/** Saturation: min, target, max. */
	public final float[] g;
	/** Lightness: min, target, max. */
	public final float[] h;
	/** Weights: saturation, lightness, population. */
	public final float[] i;
	/** Whether a colour picked for this target is kept from the others. */
	public final boolean j;

	public c(float[] saturation, float[] lightness, float[] weights, boolean exclusive)
	{
		this.g = saturation.clone();
		this.h = lightness.clone();
		this.i = weights.clone();
		this.j = exclusive;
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

	private static float[] weights()
	{
		return new float[]{0.24f, 0.52f, 0.24f};
	}
}
