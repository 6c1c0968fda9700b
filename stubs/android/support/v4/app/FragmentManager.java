package android.support.v4.app;

import android.app.FragmentTransaction;

/**
 * Stand-in for the support library's FragmentManager: hands on to the framework's
 * android.app.FragmentManager.
 */
public class FragmentManager
{
	private final android.app.FragmentManager manager;

	public FragmentManager(android.app.FragmentManager manager)
	{
		this.manager = manager;
	}

	public FragmentTransaction beginTransaction()
	{
		return manager.beginTransaction();
	}
}
