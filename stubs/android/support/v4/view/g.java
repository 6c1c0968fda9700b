package android.support.v4.view;

import android.content.Context;
import android.view.MenuItem;
import android.widget.ProgressBar;

/**
 * Stand-in for the support library's MenuItemCompat (obfuscated as g): b shows a spinning progress
 * bar in place of the item, a puts the item back. A MenuItem gives no Context, so the bar is made
 * with the application context that AppCompatActivity leaves here.
 */
public class g
{
	public static Context context;

	public static void a(MenuItem item)
	{
		item.setActionView(null);
	}

	public static void b(MenuItem item)
	{
		item.setActionView(new ProgressBar(context));
	}
}
