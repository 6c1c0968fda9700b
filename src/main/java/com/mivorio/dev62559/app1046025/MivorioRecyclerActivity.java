/*
 * Sets the list layout. The first swapCursor builds one SimpleCursorAdapter that maps the title
 * and pubdate columns onto a two-line row and shows pubdate as a relative time; later calls only
 * swap the rows. Taps and long taps move the adapter's current cursor to the tapped row before
 * handing it to the overridable hooks.
 */
package com.mivorio.dev62559.app1046025;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.Date;

/**
 * Base of the list screens: shows a list, fills it from the cursor that swapCursor gets (the
 * title and time of each row) and hands a tap to onItemClick, a long tap to onItemLongClick.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    /**
     * Created by the first swapCursor and reused after that, so the binder and listeners are set
     * up once.
     */
    private SimpleCursorAdapter cursorAdapter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.recycler_main);
    }

    protected final RecyclerView getListView() {
        return (RecyclerView) findViewById(R.id.list);
    }

    public void swapCursor(Cursor c) {
        if (cursorAdapter == null) {
            // The adapter starts with no cursor, and the swapCursor call at the end of this method
            // gives it the rows. Flag 0 means it registers no content observer of its own.
            cursorAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                    new String[]{"title", "pubdate"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
            cursorAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                    // Returning false lets the adapter bind the title column as plain text.
                    if (view.getId() != android.R.id.text2) {
                        return false;
                    }
                    // The time is shown relative to now; a date that does not parse shows nothing.
                    Date date = FeedDateUtils.parseDate(cursor.getString(columnIndex));
                    ((TextView) view).setText(date != null ? FeedDateUtils.formatRelative(date, new Date()) : "");
                    return true;
                }
            });
            RecyclerView list = getListView();
            list.swapAdapter(cursorAdapter, false);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Cursor cursor = cursorAdapter.getCursor();
                    // The hook runs only when the position still exists in the current cursor, so
                    // a stale position after a swap is ignored.
                    if ((cursor != null) && cursor.moveToPosition(position)) {
                        MivorioRecyclerActivity.this.onItemClick(cursor, position);
                    }
                }
            });
            list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    Cursor cursor = cursorAdapter.getCursor();
                    // A long tap counts as handled only when the hook returns true.
                    return (cursor != null) && cursor.moveToPosition(position)
                            && MivorioRecyclerActivity.this.onItemLongClick(cursor, position);
                }
            });
        }
        // A null cursor empties the list.
        cursorAdapter.swapCursor(c);
    }

    /**
     * Does nothing by default; subclasses override it to act on the row the cursor is at.
     */
    public void onItemClick(Cursor c, int pos) {
    }

    public boolean onItemLongClick(Cursor c, int pos) {
        return false;
    }
}
