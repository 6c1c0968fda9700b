/*
 * Feeds a pager one fragment per cursor row. changeCursor swaps in the rows and asks the pager to
 * rebuild. instantiateItem moves the cursor to the page's row before calling createFragment. Each
 * fragment is added to or removed from the container at once through the shared FragmentManager.
 */
package com.mivorio.dev62559.app1046025;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

/**
 * Pages over the rows of a cursor, one fragment a row, made by createFragment with the cursor at
 * that row.
 */
public abstract class ArticlePagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private Cursor cursor;

    /**
     * The context is not kept.
     */
    public ArticlePagerAdapter(final Context context, final FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment createFragment(Cursor c);

    public void changeCursor(Cursor c) {
        cursor = c;
        notifyDataSetChanged();
    }

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public int getCount() {
        // With no cursor yet, the pager shows no pages.
        return (cursor != null) ? cursor.getCount() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // createFragment must read the row's values during this call, because the same cursor
        // moves again for the next page.
        cursor.moveToPosition(position);
        Fragment fragment = createFragment(cursor);
        // commitNow runs the add before returning, so the fragment is already attached when the
        // pager gets it back.
        fragmentManager.beginTransaction().add(container.getId(), fragment).commitNow();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentManager.beginTransaction().remove((Fragment) object).commitNow();
    }
}
