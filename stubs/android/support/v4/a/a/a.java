package android.support.v4.a.a;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's DrawableCompat, which no registry serves under this obfuscated
 * name; the framework Drawable tints itself.
 */
public final class a
{
	/** Wraps a drawable for tinting: it is returned as it is. */
	public static Drawable e(Drawable d)
	{
		return d;
	}

	/** Tints a drawable. */
	public static void a(Drawable d, int color)
	{
		d.setTint(color);
	}
}
