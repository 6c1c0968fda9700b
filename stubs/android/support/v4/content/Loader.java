package android.support.v4.content;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;

/**
 * Stand-in for the support library's Loader: loads on the main looper after it is started and
 * delivers each result to the callbacks that created it.
 */
public abstract class Loader<D>
{
	protected final Handler handler = new Handler(Looper.getMainLooper());
	private int id;
	private LoaderManager.LoaderCallbacks<D> callbacks;

	public int getId()
	{
		return id;
	}

	public void start(int id, LoaderManager.LoaderCallbacks<D> callbacks)
	{
		this.id = id;
		this.callbacks = callbacks;
		handler.post(this::load);
	}

	public void stop()
	{
		handler.removeCallbacksAndMessages(null);
		if(callbacks!=null)
			callbacks.onLoaderReset(this);
		callbacks = null;
	}

	/** Loads the data and hands it to deliver. */
	protected abstract void load();

	protected void deliver(D data)
	{
		if(callbacks!=null)
			callbacks.onLoadFinished(this, data);
	}
}
