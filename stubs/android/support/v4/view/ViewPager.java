package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's ViewPager: a FrameLayout that shows the current page of its
 * adapter, moves one page with a horizontal swipe or to any page with setCurrentItem, and
 * reports the selected page to its listener. A swipe goes first to a touched view that can still
 * scroll that way (canScroll).
 */
public class ViewPager extends FrameLayout
{
	public interface OnPageChangeListener
	{
		void onPageScrollStateChanged(int state);
		void onPageScrolled(int position, float positionOffset);
		void onPageSelected(int position);
	}

	private PagerAdapter adapter;
	private OnPageChangeListener listener;
	private int current;
	private Object page;
	private int pagePosition = -1;
	private float downX;
	private float downY;
	private boolean dragging;
	private final int touchSlop;

	public ViewPager(Context context)
	{
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Only the current page is kept, whatever the limit. */
	public void setOffscreenPageLimit(int limit)
	{
	}

	public void setAdapter(PagerAdapter adapter)
	{
		if(this.adapter!=null&&page!=null)
			this.adapter.destroyItem(this, pagePosition, page);
		page = null;
		this.adapter = adapter;
		current = 0;
		if(adapter!=null)
			adapter.attach(this);
		populate(false);
	}

	public void setOnPageChangeListener(OnPageChangeListener listener)
	{
		this.listener = listener;
	}

	public int getCurrentItem()
	{
		return current;
	}

	/** Moves to the page at item; smooth scrolling is not drawn. */
	public void setCurrentItem(int item, boolean smoothScroll)
	{
		int count = adapter!=null?adapter.getCount():0;
		if(item>=count)
			item = count-1;
		if(item<0||item==current)
			return;
		current = item;
		populate(false);
		if(listener!=null)
			listener.onPageSelected(item);
	}

	/** Shows the current page; a data change makes it again. */
	void populate(boolean dataChanged)
	{
		int count = adapter!=null?adapter.getCount():0;
		if(current>=count)
			current = Math.max(0, count-1);
		if(page!=null&&(dataChanged||pagePosition!=current))
		{
			adapter.destroyItem(this, pagePosition, page);
			page = null;
		}
		if(page==null&&count>0)
		{
			page = adapter.instantiateItem(this, current);
			pagePosition = current;
		}
	}

	/** Whether v, or a child of it under x, y, can scroll horizontally against dx. */
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y)
	{
		if(v instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup)v;
			for(int i = group.getChildCount()-1;i>=0;i--)
			{
				View child = group.getChildAt(i);
				int cx = x+v.getScrollX()-child.getLeft();
				int cy = y+v.getScrollY()-child.getTop();
				if(cx>=0&&cx<child.getWidth()&&cy>=0&&cy<child.getHeight()&&canScroll(child, true, dx, cx, cy))
					return true;
			}
		}
		return checkV&&v.canScrollHorizontally(-dx);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if(ev.getActionMasked()==MotionEvent.ACTION_DOWN)
		{
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
		}
		else if(ev.getActionMasked()==MotionEvent.ACTION_MOVE&&!dragging)
		{
			float dx = ev.getX()-downX;
			if(Math.abs(dx)>touchSlop&&Math.abs(dx)>Math.abs(ev.getY()-downY)&&
				!canScroll(this, false, (int)dx, (int)ev.getX(), (int)ev.getY()))
				dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch(ev.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				return true;
			case MotionEvent.ACTION_MOVE:
				if(Math.abs(ev.getX()-downX)>touchSlop)
					dragging = true;
				return true;
			case MotionEvent.ACTION_UP:
				float dx = ev.getX()-downX;
				if(dragging&&Math.abs(dx)>touchSlop)
					setCurrentItem(dx<0?current+1:current-1, true);
				dragging = false;
				return true;
			default:
				dragging = false;
				return true;
		}
	}
}
