package com.mivorio.dev62559.app1046025;

import android.database.Cursor;

/**
 * Listeners for taps on the rows of a MivorioRecyclerActivity list.
 */
public final class RecyclerListeners {
    public interface OnItemClickListener {
        void onItemClick(Cursor c, int pos);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(Cursor c, int pos);
    }
}
