/*
 * Tests the article pager screen against rows written through the content provider. Before each
 * test, a channel row is inserted and its id kept. item and items then add article rows for that
 * channel. open starts the screen with the extras a list tap sends and idles the main looper, so
 * queued work is done before any assertion. shownTitle and page read the title view and web view
 * from inside the pager. wideContent swaps parts of the web view's engine through reflection, so a
 * swipe can be tested over a page that scrolls sideways.
 */
package com.mivorio.dev62559.app1046025;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class RssContentTest {
    private Application app;
    private long channel;

    @Before
    public void storeChannel() {
        app = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put("title", "Photos");
        values.put("link", "http://feeds.example.com/photos.rss");
        // The provider returns the new row's URI with the row id as its last segment, and channel
        // keeps that id for the items and the extras.
        channel = Long.parseLong(app.getContentResolver().insert(RssContract.ChannelsContract.CONTENT_URI, values).getLastPathSegment());
    }

    private void item(String title, String link, String content, String lastUpdate) {
        ContentValues values = new ContentValues();
        values.put("channel_id", channel);
        values.put("title", title);
        values.put("link", link);
        values.put("content", content);
        // All items share one pubdate. last_update is set per item, and the last test filters on
        // it.
        values.put("pubdate", "Tue, 15 Dec 2026 08:30:00 GMT");
        values.put("last_update", lastUpdate);
        app.getContentResolver().insert(RssContract.ItemsContract.CONTENT_URI, values);
    }

    private void items(int count) {
        for (int i = 0; i < count; i++) {
            // Titles T0, T1 and so on, with links and content ending in the index, so each page
            // can be matched to its position by text.
            item("T" + i, "http://feeds.example.com/photos/" + i, "<p>C" + i + "</p>", "2026-12-15T08:30:00.000Z");
        }
    }

    /** Opens the screen with the extras a tap in Flickr9869 gives. */
    private RSSClassicContentActivity open(int position, boolean openLinkInApp, boolean onlyShowItemsInFeed) {
        Intent intent = new Intent(app, RSSClassicContentActivity.class)
                .putExtra("POSITION", position)
                .putExtra("CHANNELID", channel)
                .putExtra("FEED_LIST_ACTIVITY_TITLE", "Photos")
                .putExtra("OPEN_LINK_IN_APP", openLinkInApp)
                .putExtra("UP_INTENT", new Intent(app, Flickr9869.class))
                .putExtra("ONLY_SHOW_ITEMS_IN_FEED", onlyShowItemsInFeed)
                .putExtra("ThemeResourceId", R.style.ActivityTheme_Flickr9869);
        RSSClassicContentActivity activity = Robolectric.buildActivity(RSSClassicContentActivity.class, intent).setup().get();
        // Idling runs everything posted to the main thread during setup, so the pager is filled
        // before the caller looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String shownTitle(RSSClassicContentActivity activity) {
        // The pager field is read directly, so it must stay visible to this package.
        return ((TextView) activity.pager.findViewById(R.id.title)).getText().toString();
    }

    private static WebView page(RSSClassicContentActivity activity) {
        return activity.pager.findViewById(R.id.content);
    }

    @Test
    public void opensTheTappedArticle() {
        items(3);
        RSSClassicContentActivity activity = open(1, false, false);
        // The POSITION extra becomes the current page. With OPEN_LINK_IN_APP false, the item's
        // content is loaded as data with a base URL rather than by its link.
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals("T1", shownTitle(activity));
        assertEquals("<p>C1</p>", shadowOf(page(activity)).getLastLoadDataWithBaseURL().data);
        // The action bar title comes from the FEED_LIST_ACTIVITY_TITLE extra.
        assertEquals("Photos", activity.getActionBar().getTitle());
    }

    @Test
    public void contentFallsBackToDescriptionThenSummaryThenEmpty() {
        // Each row tests one step of the fallback. An empty string counts as missing just like
        // null, and a row with all three missing gives an empty string, not null.
        MatrixCursor c = new MatrixCursor(new String[]{"content", "description", "summary"});
        c.addRow(new Object[]{"C", "D", "S"});
        c.addRow(new Object[]{"", "D", "S"});
        c.addRow(new Object[]{null, "", "S"});
        c.addRow(new Object[]{null, null, null});
        String[] expected = {"C", "D", "S", ""};
        for (String content : expected) {
            c.moveToNext();
            // extractContent is called as a static method on the cursor's current row, so it needs
            // no activity.
            assertEquals(content, RSSContentActivity.extractContent(c));
        }
    }

    @Test
    public void sharesTitleAndLinkOfTheCurrentArticleAndNothingWithoutRows() {
        // With no item rows, share starts nothing, and the queue of started activities stays
        // empty.
        RSSClassicContentActivity empty = open(0, false, false);
        shadowOf(empty).clickMenuItem(R.id.share);
        assertNull(shadowOf(app).getNextStartedActivity());

        items(3);
        RSSClassicContentActivity activity = open(0, false, false);
        // Jumping to page 2 without animation makes the shared text come from that page: its
        // title, a colon, a space and its link.
        activity.pager.setCurrentItem(2, false);
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("T2: http://feeds.example.com/photos/2", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static void swipe(View pager, float fromX, float toX, float y) {
        // All four events share one down time and are 10 ms apart, which makes one gesture: down
        // at the start, a move halfway, a move at the end, then up at the end.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {fromX, (fromX + toX) / 2, toX, toX};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + 10 * i, actions[i], xs[i], y, 0);
            pager.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void pagesBySwipeAndByPosition() {
        items(3);
        RSSClassicContentActivity activity = open(0, false, false);
        View pager = activity.pager;
        // The gestures run across the middle height of the pager, 10 pixels in from each side.
        int y = pager.getHeight() / 2;
        // Right to left moves to the next page.
        swipe(pager, pager.getWidth() - 10, 10, y);
        assertEquals("T1", shownTitle(activity));
        // Left to right moves back one page.
        swipe(pager, 10, pager.getWidth() - 10, y);
        assertEquals("T0", shownTitle(activity));
        activity.pager.setCurrentItem(2, false);
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("T2", shownTitle(activity));
        // On the last of three pages, a further forward swipe leaves the pager where it is.
        swipe(pager, pager.getWidth() - 10, 10, y);
        assertEquals("T2", shownTitle(activity));
    }

    /**
     * Does for the page what its engine would: gives it its frame, takes its touches (the last one
     * is kept in touched) and reports content three pages wide, scrolled by pages.
     */
    private static void wideContent(WebView web, int pages, int[] touched) throws Exception {
        // The width comes from the pager page holding the web view, so the faked scroll range is a
        // whole number of page widths.
        int width = ((View) web.getParent()).getWidth();
        // setRight and setBottom give the view its frame without a layout pass, so the swipe
        // coordinates fall inside it.
        web.setRight(width);
        web.setBottom(((View) web.getParent()).getHeight());
        // The listener records the latest action and consumes it, so touches that reach the page
        // are taken by it.
        web.setOnTouchListener((v, event) -> {
            touched[0] = event.getActionMasked();
            return true;
        });
        // mProvider is the object the WebView passes its calls to. Keeping the original lets every
        // call except the scroll delegate go on as before.
        Object provider = ReflectionHelpers.getField(web, "mProvider");
        Class<?> scroll = Class.forName("android.webkit.WebViewProvider$ScrollDelegate");
        // The fake delegate reports a range of three widths and an offset of pages widths. Other
        // int methods give 0 and everything else null. For example, pages 1 puts the page in the
        // middle of three screens, free to scroll either way, and pages 2 puts it at the right
        // end.
        Object delegate = Proxy.newProxyInstance(scroll.getClassLoader(), new Class<?>[]{scroll}, (p, m, a) ->
                m.getName().equals("computeHorizontalScrollRange") ? 3 * width
                        : m.getName().equals("computeHorizontalScrollOffset") ? pages * width
                        : (m.getReturnType() == int.class) ? 0 : null);
        Class<?> type = Class.forName("android.webkit.WebViewProvider");
        // The wrapping provider answers getScrollDelegate with the fake and passes every other
        // method to the saved provider.
        ReflectionHelpers.setField(web, "mProvider", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (p, m, a) -> m.getName().equals("getScrollDelegate") ? delegate : m.invoke(provider, a)));
    }

    @Test
    public void swipeOverAPageThatCanScrollSidewaysScrollsThePage() throws Exception {
        items(3);
        RSSClassicContentActivity activity = open(1, false, false);
        View pager = activity.pager;
        int right = pager.getWidth() - 10;
        int y = pager.getHeight() - 10;
        int[] touched = {-1};
        // At offset 1 of 3 the page can scroll both ways. Both swipes therefore end in the page,
        // which sees ACTION_UP, and the pager stays on item 1.
        wideContent(page(activity), 1, touched);
        swipe(pager, right, 10, y);
        assertEquals(MotionEvent.ACTION_UP, touched[0]);
        swipe(pager, 10, right, y);
        assertEquals(MotionEvent.ACTION_UP, touched[0]);
        assertEquals(1, activity.pager.getCurrentItem());

        // At offset 2 the page is at its right edge. A right-to-left swipe is taken over by the
        // pager, the page gets ACTION_CANCEL, and the pager moves to item 2.
        wideContent(page(activity), 2, touched);
        swipe(pager, right, 10, y);
        assertEquals(MotionEvent.ACTION_CANCEL, touched[0]);
        assertEquals(2, activity.pager.getCurrentItem());
    }

    @Test
    public void refreshMenuOnlyForALinkOpenedInTheAppAndUpGoesToTheList() {
        items(1);
        // Row 1 has an empty link and row 2 a null link.
        item("No link", "", "<p>N</p>", "2026-12-15T08:30:00.000Z");
        item("Null link", null, "<p>L</p>", "2026-12-15T08:30:00.000Z");
        RSSClassicContentActivity inApp = open(0, true, false);
        assertNotNull(shadowOf(inApp).getOptionsMenu().findItem(R.id.refresh));
        assertNotNull(shadowOf(inApp).getOptionsMenu().findItem(R.id.share));
        // Refresh shows only when links open in the app and the current item has a link. It is
        // missing in browser mode and for both the empty and the null link.
        assertNull(shadowOf(open(0, false, false)).getOptionsMenu().findItem(R.id.refresh));
        assertNull(shadowOf(open(1, true, false)).getOptionsMenu().findItem(R.id.refresh));
        assertNull(shadowOf(open(2, true, false)).getOptionsMenu().findItem(R.id.refresh));

        // Up starts the intent passed in UP_INTENT, here the Flickr9869 list.
        shadowOf(inApp).clickMenuItem(android.R.id.home);
        assertEquals(Flickr9869.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkOpensInThePageOrTheTitleOpensItInTheBrowser() {
        items(1);
        RSSClassicContentActivity inApp = open(0, true, false);
        // In-app mode loads the item's link itself, and the refresh item reloads the page once.
        assertEquals("http://feeds.example.com/photos/0", shadowOf(page(inApp)).getLastLoadedUrl());
        shadowOf(inApp).clickMenuItem(R.id.refresh);
        assertEquals(1, shadowOf(page(inApp)).getReloadInvocations());

        // Browser mode shows the stored content and loads no URL. Tapping the title instead sends
        // a VIEW intent for the item's link.
        RSSClassicContentActivity browser = open(0, false, false);
        assertEquals("<p>C0</p>", shadowOf(page(browser)).getLastLoadDataWithBaseURL().data);
        assertNull(shadowOf(page(browser)).getLastLoadedUrl());
        browser.pager.findViewById(R.id.title).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://feeds.example.com/photos/0"), view.getData());
    }

    @Test
    public void onlyItemsOfTheLastRefreshWhenItsDateIsStored() {
        item("Old", "http://feeds.example.com/old", "<p>O</p>", "2026-12-01T08:00:00.000Z");
        item("New", "http://feeds.example.com/new", "<p>N</p>", "2026-12-15T08:30:00.000Z");
        // With no refresh date stored for the channel, both items show even though
        // ONLY_SHOW_ITEMS_IN_FEED is true.
        assertEquals(2, open(0, false, true).pagerAdapter.getCount());

        // The refresh date is stored under the channel id as key, in mode 0 (MODE_PRIVATE).
        // Setting it to the second item's last_update leaves only that row, so one page shows.
        app.getSharedPreferences(RssService.REFRESH_DATES_PREFS, 0).edit()
                .putString(Long.toString(channel), "2026-12-15T08:30:00.000Z").commit();
        RSSClassicContentActivity activity = open(0, false, true);
        assertEquals(1, activity.pagerAdapter.getCount());
        assertEquals("New", shownTitle(activity));
    }
}
