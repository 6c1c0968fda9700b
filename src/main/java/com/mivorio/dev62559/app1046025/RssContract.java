/*
 * Names the provider authority and the two collection URIs that RssProvider's UriMatcher and its
 * callers share. A single row is the collection URI plus its id, e.g. items/5 for item 5.
 */
package com.mivorio.dev62559.app1046025;

import android.net.Uri;

/**
 * URIs of the feed content provider (RssProvider).
 */
public final class RssContract {
    public static final String AUTHORITY = "com.mivorio.dev62559.app1046025.rss";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    private RssContract() { }

    public static final class ChannelsContract {
        public static final String PATH = "channels";

        /**
         * These paths are also the table names that RssProvider uses.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PATH);

        private ChannelsContract() { }
    }

    public static final class ItemsContract {
        public static final String PATH = "items";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PATH);

        private ItemsContract() { }
    }
}
