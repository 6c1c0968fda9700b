package android.support.v4.content;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.LoaderManager;

/**
 * Stand-in for the support library's CursorLoader: runs the query through the ContentResolver and
 * runs it again whenever the provider notifies the URI.
 */
public class CursorLoader extends Loader<Cursor>
{
	private final Context context;
	private final Uri uri;
	private final String[] projection;
	private final String selection;
	private final String[] selectionArgs;
	private Cursor cursor;

	private final ContentObserver observer = new ContentObserver(handler)
	{
		@Override
		public void onChange(boolean selfChange)
		{
			load();
		}
	};

	public CursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs)
	{
		this.context = context;
		this.uri = uri;
		this.projection = projection;
		this.selection = selection;
		this.selectionArgs = selectionArgs;
	}

	@Override
	public void start(int id, LoaderManager.LoaderCallbacks<Cursor> callbacks)
	{
		context.getContentResolver().registerContentObserver(uri, true, observer);
		super.start(id, callbacks);
	}

	@Override
	public void stop()
	{
		context.getContentResolver().unregisterContentObserver(observer);
		super.stop();
		if(cursor!=null)
			cursor.close();
	}

	@Override
	protected void load()
	{
		Cursor old = cursor;
		cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
		deliver(cursor);
		// The previous result is closed once its users have the new one.
		if(old!=null&&old!=cursor)
			old.close();
	}
}
