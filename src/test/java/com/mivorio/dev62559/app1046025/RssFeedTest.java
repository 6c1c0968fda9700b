/*
 * Tests the feed download service, the feed list screen and the helpers they share. Before each
 * test, a local HTTP server starts on a free port, and the JVM's HTTP proxy properties point at
 * it. Every plain-HTTP request, whatever its host, is then answered with the current body and
 * status. These two fields are volatile because the server thread reads them while the test thread
 * changes them. run calls the service's handler directly on the test thread. runStartedServices
 * runs every service start the app queued, then idles the main looper so broadcasts and list
 * updates arrive. load runs one fetch into a chosen channel id, and items reads one column of that
 * channel's rows in insert order.
 */
package com.mivorio.dev62559.app1046025;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RssFeedTest {
    private static final String URL = "http://feeds.example.com/photos.rss";
    private static final String ATOM = "<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:media=\"http://search.yahoo.com/mrss/\">"
            + "<title>Feed</title><link href=\"http://a.example.com/\"/>"
            + "<entry><title type=\"html\">Bridge</title><link rel=\"enclosure\" href=\"http://a.example.com/b.jpg\"/>"
            + "<link rel=\"alternate\" href=\"http://a.example.com/b\"/><updated>2026-12-02T10:00:00Z</updated>"
            + "<published>2026-12-01T10:00:00Z</published><summary>Sum</summary>"
            + "<content type=\"xhtml\"><div xmlns=\"http://www.w3.org/1999/xhtml\">A &amp; <b>B</b></div></content>"
            + "<media:group><media:thumbnail url=\"http://a.example.com/b_t.jpg\"/></media:group></entry></feed>";

    private Application app;
    private HttpServer server;
    private volatile int status = 200;
    private volatile byte[] body;

    @Before
    public void serve() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The relative path resolves from the working directory of the test run. Tests rewrite
        // this text before serving it to vary the feed.
        body = Files.readAllBytes(Paths.get("src/test/resources/sample-feed.xml"));
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // body is read once into a local, so the length header and the bytes written always
            // agree, even if a test swaps the field mid-request.
            byte[] b = body;
            exchange.getResponseHeaders().add("Content-Type", "application/xml; charset=UTF-8");
            // The status comes from the field, so setting it to 404 makes the next fetch fail.
            exchange.sendResponseHeaders(status, b.length);
            exchange.getResponseBody().write(b);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
    }

    @After
    public void stop() {
        server.stop(0);
        // Clearing the proxy keeps later tests in the same JVM from sending requests to the
        // stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the service as the system would. */
    private static void run(Intent service) {
        // create runs onCreate but not onStartCommand, so the intent is given to onHandleIntent
        // directly and the fetch finishes before this returns.
        Robolectric.buildService(RssService.class, service).create().get().onHandleIntent(service);
    }

    /** Runs the services the app started, then delivers what they sent. */
    private boolean runStartedServices() {
        boolean ran = false;
        Intent service;
        // Each queued start is taken off in order and run until none are left. The result tells
        // the caller whether the screen asked for any load.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            run(service);
            ran = true;
        }
        shadowOf(Looper.getMainLooper()).idle();
        return ran;
    }

    private Flickr9869 startLoaded() {
        // setup starts the list screen. The assert fails unless that start queued a fetch for its
        // feed.
        Flickr9869 activity = Robolectric.buildActivity(Flickr9869.class).setup().get();
        assertTrue(runStartedServices());
        return activity;
    }

    private static List<String> listed(Flickr9869 activity) {
        ListView list = activity.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        // A missing adapter gives an empty list instead of failing. Each row's text1 is read from
        // a freshly built row view.
        for (int i = 0; (adapter != null) && (i < adapter.getCount()); i++) {
            titles.add(((TextView) adapter.getView(i, null, list).findViewById(android.R.id.text1)).getText().toString());
        }
        return titles;
    }

    private void load(String feed, long channel, boolean removeOthers) {
        body = feed.getBytes(StandardCharsets.UTF_8);
        // REMOVE_ITEMS_NOT_IN_FEED decides whether rows missing from this fetch are deleted.
        // MEDIA_SUPPORT is on so the media columns can be checked.
        run(new Intent(app, RssService.class).putExtra("URL", URL).putExtra("CHANNEL_ID", channel)
                .putExtra("MEDIA_SUPPORT", true).putExtra("REMOVE_ITEMS_NOT_IN_FEED", removeOthers));
    }

    private List<String> items(long channel, String column) {
        List<String> values = new ArrayList<>();
        // Ordering by _id gives insertion order.
        try (Cursor c = app.getContentResolver().query(RssContract.ItemsContract.CONTENT_URI, new String[]{column},
                "channel_id=?", new String[]{Long.toString(channel)}, "_id")) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    private static String utc(long millis) {
        // Same layout as the stored last_update values: UTC, with milliseconds and a literal Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    @Test
    public void startListsTheFeedItemsInFeedOrder() {
        // Changing the first item's links to end in 3 makes them sort after the second item's. A
        // list ordered by link would then be reversed, so the expected titles show that the list
        // follows feed order.
        body = new String(body, StandardCharsets.UTF_8).replace("photos/1", "photos/3").getBytes(StandardCharsets.UTF_8);
        Flickr9869 activity = startLoaded();
        assertEquals(List.of("Harbour at dawn", "Old town"), listed(activity));
    }

    @Test
    public void reloadsOnlyAfterFiveMinutesUnlessRefreshed() {
        startLoaded();
        // A second start within five minutes of the last update queues no service.
        Flickr9869 again = Robolectric.buildActivity(Flickr9869.class).setup().get();
        assertNull(shadowOf(app).getNextStartedService());

        // A manual refresh fetches again despite the fresh update.
        shadowOf(again).clickMenuItem(R.id.refresh);
        assertTrue(runStartedServices());

        ContentValues old = new ContentValues();
        // The update has no selection, so every channel's last_update moves back six minutes. The
        // next start then counts as stale and queues a fetch.
        old.put("last_update", utc(System.currentTimeMillis() - 6 * 60000));
        app.getContentResolver().update(RssContract.ChannelsContract.CONTENT_URI, old, null, null);
        Robolectric.buildActivity(Flickr9869.class).setup();
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    /** A second feed screen, on another feed. */
    public static class OtherFeed extends Flickr9869 {
        /**
         * Overriding only the feed URL gives a second list screen with its own channel.
         */
        @Override
        protected String getFeedUrl() {
            return "http://other.example.com/feed.rss";
        }
    }

    @Test
    public void eachFeedScreenRefreshesItsOwnFeed() {
        ActivityController<Flickr9869> first = Robolectric.buildActivity(Flickr9869.class).setup();
        assertTrue(runStartedServices());
        Robolectric.buildActivity(OtherFeed.class).setup();
        // The second screen's fetch asks for its own URL.
        assertEquals("http://other.example.com/feed.rss", shadowOf(app).getNextStartedService().getStringExtra("URL"));

        // After a pause and resume, the first screen's refresh must still ask for its own URL, not
        // the one the other screen used last.
        first.pause().resume();
        shadowOf(first.get()).clickMenuItem(R.id.refresh);
        assertEquals(URL, shadowOf(app).getNextStartedService().getStringExtra("URL"));
    }

    @Test
    public void refreshSpinsWhileLoadingAndEndsWhenTheDownloadFails() {
        // Every fetch now answers 404.
        status = 404;
        Flickr9869 activity = Robolectric.buildActivity(Flickr9869.class).setup().get();
        MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);
        run(shadowOf(app).getNextStartedService());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean spun = false;
        // Main-looper tasks run one at a time, so the spinning refresh view can be seen between
        // them. A single idle would run past it.
        while (!looper.isIdle()) {
            looper.runOneTask();
            spun |= refresh.getActionView() instanceof ProgressBar;
        }
        assertTrue(spun);
        // Afterwards the action view is cleared. The last broadcast is the processed action with
        // STARTING false, and the default of true makes a missing extra fail.
        assertNull(refresh.getActionView());
        Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(RssService.ACTION_FEED_PROCESSED, last.getAction());
        assertFalse(last.getBooleanExtra("STARTING", true));
        assertTrue(listed(activity).isEmpty());

        // With the server answering 200 again, a manual refresh loads both items.
        status = 200;
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertTrue(runStartedServices());
        assertEquals(2, listed(activity).size());
    }

    @Test
    public void storesRssAndAtomItemsWithMedia() {
        load(new String(body, StandardCharsets.UTF_8), 1, false);
        // Media links are stored per RSS item in feed order. The first row's thumbnail,
        // description markup and pubdate text are kept as they appear in the feed.
        assertEquals(List.of("http://feeds.example.com/photos/1.jpg", "http://feeds.example.com/photos/2.jpg"), items(1, "media_link"));
        assertEquals("http://feeds.example.com/photos/1_t.jpg", items(1, "thumb").get(0));
        assertEquals("<p>Boats in the harbour at dawn.</p>", items(1, "description").get(0));
        assertEquals("Tue, 15 Dec 2026 08:30:00 GMT", items(1, "pubdate").get(0));

        // For Atom, link is the alternate href and media_link the enclosure, and the thumbnail
        // comes from the media group. XHTML content is stored as the inner div markup without its
        // namespace, with entities kept, and pubdate comes from published, not updated.
        load(ATOM, 2, false);
        assertEquals(List.of("Bridge"), items(2, "title"));
        assertEquals("http://a.example.com/b", items(2, "link").get(0));
        assertEquals("http://a.example.com/b.jpg", items(2, "media_link").get(0));
        assertEquals("http://a.example.com/b_t.jpg", items(2, "thumb").get(0));
        assertEquals("Sum", items(2, "summary").get(0));
        assertEquals("<div>A &amp; <b>B</b></div>", items(2, "content").get(0));
        assertEquals("2026-12-01T10:00:00Z", items(2, "pubdate").get(0));
    }

    @Test
    public void reloadKeepsOneRowPerLinkAndRemovesItemsNotInFeedOnlyWhenAsked() {
        String feed = new String(body, StandardCharsets.UTF_8);
        // The regex cuts the second item, Old town, out of the feed text. (?s) lets .*? cross line
        // breaks, and the lazy match stops at that item's own closing tag.
        String firstOnly = feed.replaceAll("(?s)<item>\\s*<title>Old town.*?</item>", "");
        load(feed, 3, false);
        // Reloading with a changed title updates the row for the same link instead of adding
        // another.
        load(feed.replace("Harbour at dawn", "Harbour"), 3, false);
        assertEquals(List.of("Harbour", "Old town"), items(3, "title"));

        load(firstOnly, 3, false);
        // Without REMOVE_ITEMS_NOT_IN_FEED, the item missing from the feed stays.
        assertEquals(2, items(3, "title").size());
        load(firstOnly, 3, true);
        assertEquals(List.of("Harbour at dawn"), items(3, "title"));
        // After a removing load, the refresh date stored under key 3 equals the kept row's
        // last_update. The article screen's filter relies on this match.
        assertEquals(items(3, "last_update").get(0), app.getSharedPreferences(RssService.REFRESH_DATES_PREFS, 0).getString("3", null));
    }

    @Test
    public void channelInsertGivesTheStoredChannelForItsLink() {
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("title", "A");
        values.put("link", "http://a.example.com/");
        Uri first = resolver.insert(RssContract.ChannelsContract.CONTENT_URI, values);
        // Inserting the same link again returns the existing row's URI, and a different link gets
        // a new one. The first URI then queries to exactly one row with its link.
        assertEquals(first, resolver.insert(RssContract.ChannelsContract.CONTENT_URI, values));
        values.put("link", "http://b.example.com/");
        assertFalse(first.equals(resolver.insert(RssContract.ChannelsContract.CONTENT_URI, values)));
        try (Cursor c = resolver.query(first, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("http://a.example.com/", c.getString(c.getColumnIndexOrThrow("link")));
        }
    }

    @Test
    public void parsesRfc822AndIso8601Dates() {
        // Date.UTC takes the year minus 1900 and a zero-based month.
        long t = Date.UTC(126, 11, 15, 8, 30, 0);
        assertEquals(t, FeedDateUtils.parseDate("Tue, 15 Dec 2026 08:30:00 GMT").getTime());
        // Each form below names the same instant. Zone names, numeric offsets, two-digit years and
        // missing seconds all resolve to it, and a fraction of .5 seconds adds 500 ms.
        assertEquals(t, FeedDateUtils.parseDate("15 Dec 26 03:30:00 EST").getTime());
        assertEquals(t, FeedDateUtils.parseDate("Tue, 15 Dec 2026 10:30 +0200").getTime());
        assertEquals(t, FeedDateUtils.parseDate("2026-12-15T08:30:00Z").getTime());
        assertEquals(t + 500, FeedDateUtils.parseDate("2026-12-15T14:00:00.5+05:30").getTime());
        assertEquals(t, FeedDateUtils.parseDate(utc(t)).getTime());
        // A date alone parses as midnight UTC.
        assertEquals(Date.UTC(126, 11, 15, 0, 0, 0), FeedDateUtils.parseDate("2026-12-15").getTime());
        // An impossible day and free text both give null instead of throwing.
        assertNull(FeedDateUtils.parseDate("31 Feb 2026 10:00:00 GMT"));
        assertNull(FeedDateUtils.parseDate("yesterday"));
        // The current date string must parse back to within 5 seconds of the clock.
        long now = FeedDateUtils.parseDate(FeedDateUtils.getCurrentDateString()).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - now) < 5000);
    }

    private static URLConnection response(String contentEncoding, String contentType) throws Exception {
        // A stub connection whose connect does nothing. It answers only content-encoding and
        // content-type, matching header names case-insensitively.
        return new URLConnection(new URL(URL)) {
            @Override
            public void connect() {
            }

            @Override
            public String getHeaderField(String name) {
                return "content-encoding".equalsIgnoreCase(name) ? contentEncoding : "content-type".equalsIgnoreCase(name) ? contentType : null;
            }
        };
    }

    @Test
    public void encodingComesFromCharsetThenTheDefaultNeverFromContentEncoding() throws Exception {
        // The charset parameter wins and its name is matched case-insensitively. gzip in
        // content-encoding is never taken as a charset. An empty charset, no charset, no header or
        // no connection all give the default.
        assertEquals("UTF-8", CharsetResolver.resolveEncoding(response("gzip", "text/xml; charset=UTF-8"), "D"));
        assertEquals("D", CharsetResolver.resolveEncoding(response("gzip", "text/xml"), "D"));
        assertEquals("ISO-8859-1", CharsetResolver.resolveEncoding(response(null, "text/xml;Charset=ISO-8859-1"), "D"));
        assertEquals("D", CharsetResolver.resolveEncoding(response(null, "text/xml; charset="), "D"));
        assertEquals("D", CharsetResolver.resolveEncoding(response(null, "text/xml"), "D"));
        assertEquals("D", CharsetResolver.resolveEncoding(response(null, null), "D"));
        assertEquals("D", CharsetResolver.resolveEncoding(null, "D"));
    }

    @Test
    public void tappedItemOpensTheArticleScreenWithTheListExtras() {
        Flickr9869 activity = startLoaded();
        ListView list = activity.findViewById(R.id.list);
        // Clicking row 1 sends position 1 and the id of the channel stored for the feed URL. The
        // lookup below reads that id from column 0.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RSSClassicContentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("POSITION", -1));
        try (Cursor c = app.getContentResolver().query(RssContract.ChannelsContract.CONTENT_URI, null, "link=?", new String[]{URL}, null)) {
            c.moveToFirst();
            assertEquals(c.getLong(0), started.getLongExtra("CHANNELID", -1));
        }
        assertEquals("Photos", started.getStringExtra("FEED_LIST_ACTIVITY_TITLE"));
        assertFalse(started.getBooleanExtra("OPEN_LINK_IN_APP", true));
        assertFalse(started.getBooleanExtra("ONLY_SHOW_ITEMS_IN_FEED", true));
        // UP_INTENT points back at this list, which the article screen starts on Up.
        assertEquals(Flickr9869.class.getName(), ((Intent) started.getParcelableExtra("UP_INTENT")).getComponent().getClassName());
        assertEquals(R.style.ActivityTheme_Flickr9869, started.getIntExtra("ThemeResourceId", 0));
    }
}
