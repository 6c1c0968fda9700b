package android.support.v4.content;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;

/**
 * Stand-in for the support library's Loader: loads on the main looper after it is started and
 * delivers each result to the callbacks that created it; n is its id.
 */
public abstract class e<D>
{
	public int n;
	protected final Handler handler = new Handler(Looper.getMainLooper());
	private LoaderManager.LoaderCallbacks<D> callbacks;

	public void start(LoaderManager.LoaderCallbacks<D> callbacks)
	{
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
