package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;

/**
 * Stand-in for the support library's AppCompatActivity, which no registry serves as a jar. It is
 * the framework Activity, with the support accessors handing on to the framework's action bar and
 * fragment manager.
 */
public class AppCompatActivity extends Activity
{
	private LoaderManager loaderManager;

	public ActionBar getSupportActionBar()
	{
		android.app.ActionBar bar = getActionBar();
		return bar!=null?new ActionBar(bar):null;
	}

	public FragmentManager getSupportFragmentManager()
	{
		return new FragmentManager(getFragmentManager());
	}

	public LoaderManager getSupportLoaderManager()
	{
		if(loaderManager==null)
			loaderManager = new LoaderManager();
		return loaderManager;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Loaders stop watching their data with the activity.
		if(loaderManager!=null)
			loaderManager.destroy();
	}
}
