package android.support.v7.app;

/**
 * Stand-in for the support library's ActionBar: hands on to the framework's
 * android.app.ActionBar.
 */
public class ActionBar
{
	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar)
	{
		this.bar = bar;
	}

	public void show()
	{
		bar.show();
	}

	public void hide()
	{
		bar.hide();
	}

	public void setTitle(CharSequence title)
	{
		bar.setTitle(title);
	}
}
