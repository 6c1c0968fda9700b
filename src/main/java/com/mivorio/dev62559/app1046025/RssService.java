/*
 * Loads one feed per intent and stores its items for the channel the intent names. onHandleIntent
 * announces the load, then download fetches the URL and parse turns the XML into one ContentValues
 * row per RSS item or Atom entry, filled by readField and readInner. storeItems stamps every row
 * with a single refresh time and updates or inserts it. That refresh time is saved in shared
 * preferences under the channel id and marks which rows the optional delete keeps. A
 * FEED_PROCESSED broadcast with STARTING false ends every load, failed or not.
 */
package com.mivorio.dev62559.app1046025;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads a feed and stores its items under the channel given by CHANNEL_ID.
 */
@SuppressWarnings("deprecation")
public class RssService extends IntentService {
    /**
     * Used both as the name of the worker thread and as the log tag.
     */
    private static final String TAG = "RssService";

    static final String ACTION_FEED_STARTING = "com.mivorio.dev62559.app1046025.intent.action.FEED_STARTING";
    static final String ACTION_FEED_PROCESSED = "com.mivorio.dev62559.app1046025.intent.action.FEED_PROCESSED";
    /**
     * Preference file whose keys are channel ids as decimal text and whose values are refresh
     * times.
     */
    static final String REFRESH_DATES_PREFS = "com.mivorio.dev62559.app1046025.RssRefreshDates";

    private static final String NS_ATOM = "http://www.w3.org/2005/Atom";
    /**
     * Elements of this module named "encoded" fill the content column.
     */
    private static final String NS_CONTENT = "http://purl.org/rss/1.0/modules/content/";
    private static final String NS_MEDIA = "http://search.yahoo.com/mrss/";

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;
    /**
     * Redirect hops are counted from zero and checked before each hop, so five are followed and a
     * sixth 3xx throws.
     */
    private static final int MAX_REDIRECTS = 5;

    public RssService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Without an intent, nothing is loaded and no broadcast is sent.
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("URL");
        // When the extra is missing, the rows and the preference key use -1.
        long channelId = intent.getLongExtra("CHANNEL_ID", -1);
        boolean mediaSupport = intent.getBooleanExtra("MEDIA_SUPPORT", false);
        boolean removeItemsNotInFeed = intent.getBooleanExtra("REMOVE_ITEMS_NOT_IN_FEED", false);

        // Both this broadcast and the FEED_PROCESSED one with STARTING true go out before any
        // network work.
        Intent starting = new Intent(ACTION_FEED_STARTING);
        starting.addCategory(Intent.CATEGORY_DEFAULT);
        starting.putExtra("URL", url);
        sendBroadcast(starting);
        sendProcessed(url, true);

        try {
            // Taken once before the download, so every row of this run carries the same string,
            // and the delete below depends on that equality.
            String refreshTime = FeedDateUtils.getCurrentDateString();
            List<ContentValues> items = download(url, mediaSupport);
            storeItems(channelId, items, refreshTime);

            // Reached only when download and storing both succeeded, because any exception skips
            // it.
            getSharedPreferences(REFRESH_DATES_PREFS, MODE_PRIVATE).edit()
                    .putString(Long.toString(channelId), refreshTime)
                    .apply();

            if (removeItemsNotInFeed) {
                // Removes the channel's rows not stamped by this run, meaning items the feed no
                // longer lists.
                getContentResolver().delete(RssContract.ItemsContract.CONTENT_URI,
                        "channel_id=? AND (last_update IS NULL OR last_update<>?)",
                        new String[]{Long.toString(channelId), refreshTime});
            }
        } catch (IOException | XmlPullParserException | RuntimeException e) {
            // Failures are logged and not rethrown; rows stored before the failure stay.
            Log.w(TAG, "Feed not loaded: " + url, e);
        } finally {
            // Runs on success and on failure, so listeners always get the end notice.
            sendProcessed(url, false);
        }
    }

    /**
     * STARTING tells the notice sent before loading (true) from the one sent after it (false).
     */
    private void sendProcessed(String url, boolean starting) {
        Intent processed = new Intent(ACTION_FEED_PROCESSED);
        processed.addCategory(Intent.CATEGORY_DEFAULT);
        processed.putExtra("URL", url);
        processed.putExtra("STARTING", starting);
        sendBroadcast(processed);
    }

    private static List<ContentValues> download(String url, boolean mediaSupport)
            throws IOException, XmlPullParserException {
        URL current = new URL(url);
        // The loop only ends by returning the parsed items or by throwing.
        for (int redirects = 0; ; redirects++) {
            // Each hop opens its own connection, which the outer finally disconnects.
            HttpURLConnection connection = (HttpURLConnection) current.openConnection();
            try {
                connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                connection.setReadTimeout(READ_TIMEOUT_MS);
                // Redirects are followed by hand, since HttpURLConnection will not switch between
                // http and https.
                connection.setInstanceFollowRedirects(false);
                // Sends the request; 3xx answers without a Location header fall through and are
                // read as a body.
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if ((code >= 300) && (code < 400) && (location != null)) {
                    if (redirects >= MAX_REDIRECTS) {
                        throw new IOException("Too many redirects: " + url);
                    }
                    current = new URL(current, location);
                    continue;
                }
                // The message names the URL reached after redirects, not the one first given.
                if (code >= 400) {
                    throw new IOException("HTTP " + code + ": " + current);
                }

                // UTF-8 is passed as the default, and supportedCharset cleans whatever comes back.
                String encoding = supportedCharset(CharsetResolver.resolveEncoding(connection, "UTF-8"));
                InputStream in = connection.getInputStream();
                try {
                    // The stream is closed and the connection disconnected before this value is
                    // returned.
                    return parse(new InputStreamReader(in, encoding), mediaSupport);
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        }
    }

    // The resolver can return a quoted charset; what Java cannot read falls back to UTF-8.
    private static String supportedCharset(String encoding) {
        String name = encoding.trim();
        // The length check keeps a lone quote from being stripped; "\"utf-8\"" becomes utf-8.
        if ((name.length() > 1) && name.startsWith("\"") && name.endsWith("\"")) {
            name = name.substring(1, name.length() - 1);
        }
        try {
            // Illegal names such as "x y" make isSupported throw IllegalCharsetNameException, an
            // IllegalArgumentException, which the catch turns into UTF-8.
            return Charset.isSupported(name) ? name : "UTF-8";
        } catch (IllegalArgumentException e) {
            return "UTF-8";
        }
    }

    /**
     * Reads RSS items and Atom entries into item rows (without channel_id and last_update).
     */
    static List<ContentValues> parse(Reader reader, boolean mediaSupport)
            throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces on, getName gives local names and getNamespace gives URIs, with "" for
        // none.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(reader);

        List<ContentValues> items = new ArrayList<>();
        // Non-null only between an item's start and end tags; itemDepth holds that start tag's
        // depth.
        ContentValues item = null;
        int itemDepth = 0;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                String ns = parser.getNamespace();
                if (item == null) {
                    // Only the first item or entry opens a row; nested ones are ignored while a
                    // row is open.
                    if (isFeedNamespace(ns) && (name.equals("item") || name.equals("entry"))) {
                        item = new ContentValues();
                        itemDepth = parser.getDepth();
                    }
                } else if (NS_MEDIA.equals(ns)) {
                    // Media elements may sit in a media:group, so any depth counts.
                    if (mediaSupport && name.equals("content")) {
                        putIfAbsent(item, "media_link", parser.getAttributeValue(null, "url"));
                    } else if (mediaSupport && name.equals("thumbnail")) {
                        putIfAbsent(item, "thumb", parser.getAttributeValue(null, "url"));
                    }
                } else if (parser.getDepth() == itemDepth + 1) {
                    readField(parser, item, name, ns, mediaSupport);
                }
            } else if ((event == XmlPullParser.END_TAG) && (item != null) && (parser.getDepth() == itemDepth)) {
                items.add(item);
                item = null;
            }
            // After readInner the parser stands on the child's end tag, and next moves past it.
            event = parser.next();
        }
        // Rows come in document order; a feed without items gives an empty list.
        return items;
    }

    // Reads one child element of an item; text fields consume the element up to its end tag.
    private static void readField(XmlPullParser parser, ContentValues item, String name, String ns,
            boolean mediaSupport) throws IOException, XmlPullParserException {
        // Checked before the namespace filter below, which would otherwise skip it; a later
        // content element overwrites it.
        if (name.equals("encoded") && NS_CONTENT.equals(ns)) {
            item.put("content", readInner(parser));
        } else if (!isFeedNamespace(ns)) {
            // Other modules (dc:, media: titles and so on) are not stored.
        } else if (name.equals("link")) {
            // Atom links carry the URL in href and RSS links carry it as text.
            String href = parser.getAttributeValue(null, "href");
            if (href == null) {
                putIfAbsent(item, "link", readInner(parser).trim());
            } else {
                String rel = parser.getAttributeValue(null, "rel");
                // Only the first alternate or rel-less link is kept, since putIfAbsent never
                // overwrites.
                if ((rel == null) || rel.equals("alternate")) {
                    putIfAbsent(item, "link", href);
                } else if (mediaSupport && rel.equals("enclosure")) {
                    putIfAbsent(item, "media_link", href);
                }
            }
        } else if (name.equals("enclosure")) {
            if (mediaSupport) {
                putIfAbsent(item, "media_link", parser.getAttributeValue(null, "url"));
            }
        } else if (name.equals("title")) {
            // A later title replaces an earlier one.
            item.put("title", readInner(parser).trim());
        } else if (name.equals("description")) {
            item.put("description", readInner(parser));
        } else if (name.equals("summary")) {
            item.put("summary", readInner(parser));
        } else if (name.equals("content")) {
            item.put("content", readInner(parser));
        } else if (name.equals("pubDate") || name.equals("published")) {
            item.put("pubdate", readInner(parser).trim());
        } else if (name.equals("updated")) {
            // published wins over updated, whichever comes first.
            putIfAbsent(item, "pubdate", readInner(parser).trim());
        }
    }

    // RSS 2.0 (no namespace), RSS 1.0 and Atom.
    private static boolean isFeedNamespace(String ns) {
        // Accepts RSS 2.0 without a namespace, RSS 1.0 and Atom.
        return ns.equals("") || ns.equals(NS_ATOM) || ns.equals("http://purl.org/rss/1.0/");
    }

    private static void putIfAbsent(ContentValues values, String key, String value) {
        // Null and empty values are skipped, and an existing value is kept, so the first non-empty
        // value wins.
        if ((value != null) && !value.equals("") && (values.getAsString(key) == null)) {
            values.put(key, value);
        }
    }

    /**
     * Reads the element's content up to its end tag. Text is kept as is and child elements (Atom
     * xhtml content) are written back as markup.
     */
    private static String readInner(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder sb = new StringBuilder();
        // The element's own depth; the loop stops at the end tag with this depth.
        int depth = parser.getDepth();
        int event = parser.next();
        while (!((event == XmlPullParser.END_TAG) && (parser.getDepth() == depth))) {
            if (event == XmlPullParser.TEXT) {
                // The parser has already decoded entities, so text directly in the element stays
                // as is (escaped HTML in an RSS description becomes markup), while text inside
                // child elements is escaped again to stay valid markup.
                sb.append(parser.getDepth() > depth ? escape(parser.getText()) : parser.getText());
            } else if (event == XmlPullParser.START_TAG) {
                // Tags and attributes are rebuilt from local names, so namespace prefixes are
                // dropped.
                sb.append('<').append(parser.getName());
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    sb.append(' ').append(parser.getAttributeName(i)).append("=\"")
                            .append(escape(parser.getAttributeValue(i))).append('"');
                }
                sb.append('>');
            } else if (event == XmlPullParser.END_TAG) {
                sb.append("</").append(parser.getName()).append('>');
            } else if (event == XmlPullParser.END_DOCUMENT) {
                // Stops on input that ends before the element closes.
                break;
            }
            event = parser.next();
        }
        return sb.toString();
    }

    private static String escape(String text) {
        // Replacing & first keeps the entities added after it from being escaped twice; "a<b"
        // becomes "a&lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // Items are matched on link (or title when there is no link) within the channel.
    private void storeItems(long channelId, List<ContentValues> items, String refreshTime) {
        ContentResolver resolver = getContentResolver();
        String channel = Long.toString(channelId);
        for (ContentValues item : items) {
            // The row objects are changed in place before they are written.
            item.put("channel_id", channelId);
            item.put("last_update", refreshTime);

            // An item without a link is matched on its title, e.g. title "News" in the same
            // channel.
            String key = (item.getAsString("link") != null) ? "link" : "title";
            String keyValue = item.getAsString(key);
            long id = -1;
            // With neither link nor title, no match is looked up and the row is always inserted.
            if (keyValue != null) {
                Cursor c = resolver.query(RssContract.ItemsContract.CONTENT_URI, new String[]{"_id"},
                        "channel_id=? AND " + key + "=?", new String[]{channel, keyValue}, null);
                if (c != null) {
                    try {
                        if (c.moveToFirst()) {
                            // When several rows match, the first one returned is updated.
                            id = c.getLong(0);
                        }
                    } finally {
                        c.close();
                    }
                }
            }

            if (id >= 0) {
                // Only the columns present in item are passed to the update.
                resolver.update(ContentUris.withAppendedId(RssContract.ItemsContract.CONTENT_URI, id),
                        item, null, null);
            } else {
                resolver.insert(RssContract.ItemsContract.CONTENT_URI, item);
            }
        }
    }
}
