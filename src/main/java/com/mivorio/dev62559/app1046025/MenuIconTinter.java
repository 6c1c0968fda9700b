/*
 * Tints a menu item's icon with one color.
 */
package com.mivorio.dev62559.app1046025;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

public final class MenuIconTinter
{
	public static void tintMenuIcon(MenuItem item, int color)
	{
		if(item==null)
			return;

		Drawable drawable = item.getIcon();
		if(drawable!=null)
		{
			// mutate keeps the tint from spreading to other drawables that share this icon's
			// state.
			drawable.mutate().setTint(color);

			item.setIcon(drawable);
		}
	}
}
