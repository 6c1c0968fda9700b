package com.mivorio.dev62559.app1046025;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts density-independent pixels to pixels, rounded to the nearest pixel.
 */
public final class DpConverter {
  public static int dpToPx(Context context, float dp) {
    Resources resources = context.getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    // Adding 0.5 before truncating rounds to the nearest pixel; for example, 3 dp at density 1.5
    // gives 4.5 + 0.5, which is 5.
    return (int)((dp * metrics.density) + 0.5);
  }
}
