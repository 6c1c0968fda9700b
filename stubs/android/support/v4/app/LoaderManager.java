package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's LoaderManager: starts the loaders that its callbacks create
 * and hands each result back to them.
 */
public class LoaderManager
{
	private final List<Loader> loaders = new ArrayList<>();

	public interface LoaderCallbacks<D>
	{
		Loader<D> onCreateLoader(int id, Bundle args);
		void onLoadFinished(Loader<D> loader, D data);
		void onLoaderReset(Loader<D> loader);
	}

	public <D> Loader<D> initLoader(int id, Bundle args, final LoaderCallbacks<D> callbacks)
	{
		for(Loader loader : loaders)
		{
			if(loader.getId()==id)
				return loader;
		}
		Loader<D> loader = callbacks.onCreateLoader(id, args);
		loader.start(id, callbacks);
		loaders.add(loader);
		return loader;
	}

	public void destroy()
	{
		for(Loader loader : loaders)
			loader.stop();
		loaders.clear();
	}
}
