package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.e;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's LoaderManager: starts the loaders that its callbacks create
 * and hands each result back to them.
 */
public class LoaderManager
{
	private final List<e> loaders = new ArrayList<>();

	public interface LoaderCallbacks<D>
	{
		e<D> onCreateLoader(int id, Bundle args);
		void onLoadFinished(e<D> loader, D data);
		void onLoaderReset(e<D> loader);
	}

	public <D> e<D> initLoader(int id, Bundle args, final LoaderCallbacks<D> callbacks)
	{
		for(e loader : loaders)
		{
			if(loader.n==id)
				return loader;
		}
		e<D> loader = callbacks.onCreateLoader(id, args);
		loader.n = id;
		loader.start(callbacks);
		loaders.add(loader);
		return loader;
	}

	public void destroy()
	{
		for(e loader : loaders)
			loader.stop();
		loaders.clear();
	}
}
