package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.IntPredicate;

/**
 * Stand-in for the support library's Palette (an AAR, which Maven puts on no class path; and the
 * palette cache serializes it whole): the most common colours of a bitmap as swatches, most
 * populous first.
 */
public final class Palette implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final List<Swatch> swatches;

	public Palette(List<Swatch> swatches)
	{
		this.swatches = Collections.unmodifiableList(new ArrayList<>(swatches));
	}

	public List<Swatch> getSwatches()
	{
		return swatches;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof Palette&&swatches.equals(((Palette)o).swatches);
	}

	@Override
	public int hashCode()
	{
		return swatches.hashCode();
	}

	@Override
	public String toString()
	{
		return "Palette"+swatches;
	}

	/**
	 * One colour (0xFFRRGGBB) and the number of pixels that have it.
	 */
	public static final class Swatch implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public final int rgb;
		public final int population;

		public Swatch(int rgb, int population)
		{
			this.rgb = rgb;
			this.population = population;
		}

		@Override
		public boolean equals(Object o)
		{
			return o instanceof Swatch&&((Swatch)o).rgb==rgb&&((Swatch)o).population==population;
		}

		@Override
		public int hashCode()
		{
			return 31*rgb+population;
		}

		@Override
		public String toString()
		{
			return String.format("Swatch{#%08X, population=%d}", rgb, population);
		}
	}

	/**
	 * Builder: filters get a colour and return true to keep it; targets are kept but not used.
	 */
	public static class Builder
	{
		private static final int MAX_SIDE = 100;
		private static final int MAX_SWATCHES = 16;

		private final List<IntPredicate> filters = new ArrayList<>();
		private final List<Target> targets = new ArrayList<>();
		private final Bitmap bitmap;

		public Builder(Bitmap bitmap)
		{
			this.bitmap = bitmap;
			filters.add(rgb -> isNotBlackOrWhite(rgb));
			targets.addAll(Arrays.asList(Target.LIGHT_VIBRANT, Target.VIBRANT, Target.DARK_VIBRANT, Target.LIGHT_MUTED,
				Target.MUTED, Target.DARK_MUTED));
		}

		public Builder clearFilters()
		{
			filters.clear();
			return this;
		}

		public Builder clearTargets()
		{
			targets.clear();
			return this;
		}

		public Builder addTarget(Target target)
		{
			if(!targets.contains(target))
				targets.add(target);
			return this;
		}

		public Palette generate()
		{
			Bitmap scaled = bitmap;
			int w = bitmap.getWidth(), h = bitmap.getHeight();
			if(Math.max(w, h)>MAX_SIDE)
			{
				float scale = MAX_SIDE/(float)Math.max(w, h);
				w = Math.max(1, Math.round(w*scale));
				h = Math.max(1, Math.round(h*scale));
				scaled = Bitmap.createScaledBitmap(bitmap, w, h, false);
			}
			int[] pixels = new int[w*h];
			scaled.getPixels(pixels, 0, w, 0, 0, w, h);
			if(scaled!=bitmap)
				scaled.recycle();

			// 5 bits a channel; fully transparent pixels are not counted
			int[] counts = new int[1<<15];
			for(int p : pixels)
			{
				if(Color.alpha(p)!=0)
					counts[(Color.red(p)>>3)<<10|(Color.green(p)>>3)<<5|Color.blue(p)>>3]++;
			}

			List<Swatch> swatches = new ArrayList<>();
			for(int q = 0;q<counts.length;++q)
			{
				if(counts[q]==0)
					continue;
				int rgb = Color.rgb(expand(q>>10), expand(q>>5), expand(q));
				if(isAllowed(rgb))
					swatches.add(new Swatch(rgb, counts[q]));
			}
			swatches.sort((x, y) -> Integer.compare(y.population, x.population));
			return new Palette(swatches.subList(0, Math.min(MAX_SWATCHES, swatches.size())));
		}

		private boolean isAllowed(int rgb)
		{
			for(IntPredicate filter : filters)
			{
				if(!filter.test(rgb))
					return false;
			}
			return true;
		}

		/** Widens a 5-bit channel back to 8 bits. */
		private static int expand(int q)
		{
			q &= 0x1F;
			return q<<3|q>>2;
		}

		/** The default filter: drops colours whose HSL lightness is at most 0.05 or at least 0.95. */
		private static boolean isNotBlackOrWhite(int rgb)
		{
			int r = Color.red(rgb), g = Color.green(rgb), bl = Color.blue(rgb);
			float lightness = (Math.max(r, Math.max(g, bl))+Math.min(r, Math.min(g, bl)))/510f;
			return lightness>0.05f&&lightness<0.95f;
		}
	}
}
