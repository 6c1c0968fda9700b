package android.support.v4.view;

import android.view.ViewGroup;

/**
 * Stand-in for the support library's PagerAdapter, the page source a ViewPager shows.
 */
public abstract class PagerAdapter
{
	private ViewPager pager;

	public abstract int getCount();

	/** Adds the page at position to the container and returns the object that stands for it. */
	public abstract Object instantiateItem(ViewGroup container, int position);

	public abstract void destroyItem(ViewGroup container, int position, Object object);

	public void notifyDataSetChanged()
	{
		if(pager!=null)
			pager.populate(true);
	}

	void attach(ViewPager pager)
	{
		this.pager = pager;
	}
}
