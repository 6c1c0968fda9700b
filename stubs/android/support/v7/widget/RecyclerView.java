package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the support library's RecyclerView: the framework's ListView, which does the
 * listing and recycling of item views.
 */
public class RecyclerView extends ListView
{
	public RecyclerView(Context context)
	{
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RecyclerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/** Replaces the adapter; the list drops its current item views either way. */
	public void swapAdapter(ListAdapter adapter, boolean removeAndRecycleExistingViews)
	{
		setAdapter(adapter);
	}

	public static class ViewHolder
	{
		public final View itemView;

		public ViewHolder(View itemView)
		{
			this.itemView = itemView;
		}
	}

	/** Observer of an adapter's data; the app only holds one. */
	public abstract static class AdapterDataObserver
	{
	}
}
