package android.support.v7.app;

/**
 * Stand-in for the support library's ActionBar (obfuscated names): hands on to the framework's
 * android.app.ActionBar.
 */
public class ActionBar
{
	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar)
	{
		this.bar = bar;
	}

	/** Shows the bar. */
	public void b()
	{
		bar.show();
	}

	/** Shows the bar when visible is true, hides it otherwise. */
	public void b(boolean visible)
	{
		if(visible)
			bar.show();
		else
			bar.hide();
	}

	/** Sets the title. */
	public void a(CharSequence title)
	{
		bar.setTitle(title);
	}
}
