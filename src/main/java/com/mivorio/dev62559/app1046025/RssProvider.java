/*
 * Serves two SQLite tables, channels and items, through content URIs. Each call maps its URI
 * through MATCHER to a table; a /# URI also selects one row, whose id is put first in the
 * selection. Inserting a channel whose link is already stored returns the existing row. Writes
 * that change rows notify observers of the URI, and query registers its cursor for those notices.
 * DatabaseHelper rebuilds both tables whenever the version changes.
 */
package com.mivorio.dev62559.app1046025;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Stores feed channels and their items in SQLite ("rss.db").
 */
public class RssProvider extends ContentProvider {
    private static final String DATABASE_NAME = "rss.db";
    /**
     * Raising this runs onUpgrade, which drops both tables and every stored feed.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_CHANNELS = "channels";
    private static final String TABLE_ITEMS = "items";

    /**
     * CHANNEL_ID and ITEM_ID are the single-row /# forms; table and isSingleRow branch on these
     * codes.
     */
    private static final int CHANNELS = 1;
    private static final int CHANNEL_ID = 2;
    private static final int ITEMS = 3;
    private static final int ITEM_ID = 4;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(RssContract.AUTHORITY, RssContract.ChannelsContract.PATH, CHANNELS);
        // "/#" matches digits only, so a path like items/abc is unknown and match throws
        // IllegalArgumentException.
        MATCHER.addURI(RssContract.AUTHORITY, RssContract.ChannelsContract.PATH + "/#", CHANNEL_ID);
        MATCHER.addURI(RssContract.AUTHORITY, RssContract.ItemsContract.PATH, ITEMS);
        MATCHER.addURI(RssContract.AUTHORITY, RssContract.ItemsContract.PATH + "/#", ITEM_ID);
    }

    private DatabaseHelper helper;

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file is opened on the first getReadableDatabase or
        // getWritableDatabase call.
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Uses MATCHER directly, so an unknown URI gives null here instead of the exception the
        // other methods throw.
        switch (MATCHER.match(uri)) {
            case CHANNELS:
                return "vnd.android.cursor.dir/vnd." + RssContract.AUTHORITY + ".channel";
            case CHANNEL_ID:
                return "vnd.android.cursor.item/vnd." + RssContract.AUTHORITY + ".channel";
            case ITEMS:
                return "vnd.android.cursor.dir/vnd." + RssContract.AUTHORITY + ".item";
            case ITEM_ID:
                return "vnd.android.cursor.item/vnd." + RssContract.AUTHORITY + ".item";
            default:
                return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int match = match(uri);
        // Rows come in the order they were stored unless asked otherwise; without an order SQLite
        // would give items in the order of the (channel_id, link) index.
        Cursor c = helper.getReadableDatabase().query(table(match), projection,
                whereClause(match, selection), whereArgs(match, uri, selectionArgs), null, null,
                TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder);
        // Lets an observer of the returned cursor re-query when notifyChange is later called for
        // this URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        if ((match != CHANNELS) && (match != ITEMS)) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // Copied so the insert does not touch the caller's values; null becomes an empty row.
        ContentValues cv = (values != null) ? new ContentValues(values) : new ContentValues();

        long id;
        // The lookup and the insert run in one transaction, so a link is never stored twice.
        db.beginTransaction();
        try {
            // A channel is stored once per link; inserting it again gives back the stored row.
            id = (match == CHANNELS) ? findChannel(db, cv.getAsString("link")) : -1;
            // Example: inserting a channel whose link is already in row 3 returns channels/3
            // without writing or notifying.
            if (id >= 0) {
                db.setTransactionSuccessful();
                return ContentUris.withAppendedId(RssContract.ChannelsContract.CONTENT_URI, id);
            }
            // db.insert returns -1 on failure, which the caller sees below as a null result.
            id = db.insert(table(match), null, cv);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (id < 0) {
            return null;
        }
        // Notifies the collection URI that was passed in, not the new row's URI.
        notifyChange(uri);
        Uri base = (match == CHANNELS) ? RssContract.ChannelsContract.CONTENT_URI : RssContract.ItemsContract.CONTENT_URI;
        return ContentUris.withAppendedId(base, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = match(uri);
        // A /# URI limits the update to that row; a collection URI with a null selection updates
        // every row of the table.
        int count = helper.getWritableDatabase().update(table(match), values,
                whereClause(match, selection), whereArgs(match, uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        // Rows are limited the same way as in update; a collection URI with no selection deletes
        // every row.
        int count = helper.getWritableDatabase().delete(table(match),
                whereClause(match, selection), whereArgs(match, uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private static long findChannel(SQLiteDatabase db, String link) {
        if (link == null) {
            return -1;
        }
        // Only the earliest row with this link, by _id, is read.
        Cursor c = db.query(TABLE_CHANNELS, new String[]{"_id"}, "link=?", new String[]{link},
                null, null, "_id", "1");
        try {
            // -1 means not found, so insert goes on to add the channel.
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    private static String table(int match) {
        // Every code other than the channel ones goes to items; match has already thrown on
        // unknown URIs.
        return ((match == CHANNELS) || (match == CHANNEL_ID)) ? TABLE_CHANNELS : TABLE_ITEMS;
    }

    private static boolean isSingleRow(int match) {
        return (match == CHANNEL_ID) || (match == ITEM_ID);
    }

    // A /# URI adds "_id=?" in front of the caller's selection; its id becomes the first argument.
    private static String whereClause(int match, String selection) {
        if (!isSingleRow(match)) {
            return selection;
        }
        // Example: items/7 with selection "title=?" gives "_id=? AND (title=?)". The parentheses
        // keep an OR in the caller's selection from reaching rows other than 7.
        return TextUtils.isEmpty(selection) ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] whereArgs(int match, Uri uri, String[] selectionArgs) {
        if (!isSingleRow(match)) {
            return selectionArgs;
        }
        int extra = (selectionArgs != null) ? selectionArgs.length : 0;
        String[] args = new String[extra + 1];
        // For items/7 and arguments {"x"}, this gives {"7", "x"}, in the order of the placeholders
        // whereClause builds.
        args[0] = Long.toString(ContentUris.parseId(uri));
        if (extra > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, extra);
        }
        return args;
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Database file name and version, with no cursor factory.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_CHANNELS + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "title TEXT, "
                    + "link TEXT, "
                    + "last_update TEXT)");
            // channel_id ties an item to its channel only by value; the schema declares no foreign
            // key.
            db.execSQL("CREATE TABLE " + TABLE_ITEMS + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "channel_id INTEGER, "
                    + "title TEXT, "
                    + "summary TEXT, "
                    + "description TEXT, "
                    + "content TEXT, "
                    + "link TEXT, "
                    + "media_link TEXT, "
                    + "pubdate TEXT, "
                    + "_data TEXT, "
                    + "thumb TEXT, "
                    + "last_update TEXT)");
            // Speeds lookups by channel and link; it is not UNIQUE, so it does not stop a link
            // being stored twice for one channel.
            db.execSQL("CREATE INDEX items_channel_link ON " + TABLE_ITEMS + " (channel_id, link)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change discards all stored channels and items and recreates empty
            // tables.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEMS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNELS);
            onCreate(db);
        }
    }
}
