/*
 * Lists the items of one RSS feed and keeps them fresh, as a base that subclasses fill in with the
 * feed URL, titles, link action and detail screen. On create and on resume it makes sure a channel
 * row exists for the URL and starts RssService unless the last update was under five minutes ago.
 * A CursorLoader then shows that channel's items. Two broadcast receivers follow the service: one
 * shows the refresh spinner when this feed starts loading, the other hides it and stamps the
 * channel's last_update when loading ends. onPause unregisters both receivers and stops the
 * service, so no broadcasts arrive while the screen is hidden.
 */
package com.mivorio.dev62559.app1046025;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public abstract class RSSActivityBase extends MivorioRecyclerActivity implements LoaderManager.LoaderCallbacks,
        RecyclerListeners.OnItemClickListener, RecyclerListeners.OnItemLongClickListener {
    // Index of this activity, used to look up its title
    int activityIndex = -1;

    /**
     * Copied from getFeedUrl() in onCreate; a null or empty URL turns off loading and the item
     * loader.
     */
    private String feedUrl = null;

    /**
     * Stays null until the options menu is built, so showRefreshing may have to defer the spinner.
     */
    private MenuItem refreshMenuItem;

    private RSSStartReceiver startReceiver;

    /**
     * Non-null while a load started here is running; loadFeed uses this to avoid starting a second
     * load.
     */
    private RSSResponseReceiver responseReceiver;
    /**
     * Set when the spinner was asked for before the menu existed; onCreateOptionsMenu then shows
     * it.
     */
    private boolean refreshing;
    /**
     * Row id of this feed's channel, set by loadFeed and used by the loader query, the detail
     * intent and the last_update updates.
     */
    private long channelId = -1;

    private void registerStartReceiver() {
        // The null check stops a second registration when onCreate and onResume both run.
        if (startReceiver == null) {
            IntentFilter filter = new IntentFilter("com.mivorio.dev62559.app1046025.intent.action.FEED_STARTING");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            startReceiver = new RSSStartReceiver();
            registerReceiver(startReceiver, filter);
        }
    }

    /**
     * Check the link type and launch an item detail activity as appropriate.
     *
     * @param c   Cursor positioned at the selected item.
     * @param pos Position of the clicked item.
     */
    @Override
    public final void onItemClick(final Cursor c, final int pos) {
        // A negative position means no real row was clicked, so nothing happens.
        if (pos >= 0) {
            String link = c.getString(c.getColumnIndexOrThrow("link"));

            Intent launchIntent = null;

            // Open detail screen within app or in external browser, depending on the link action
            switch (getLinkAction()) {
                // The two detail cases open the same activity and differ only in the
                // OPEN_LINK_IN_APP flag. CLEAR_TOP reuses an existing copy of that activity on the
                // back stack.
                case LinkAction.DETAIL_EXTERNAL:
                    launchIntent = new Intent(this, getDetailActivityClass());
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launchIntent.putExtra("OPEN_LINK_IN_APP", false);
                    break;

                case LinkAction.DETAIL_IN_APP:
                    launchIntent = new Intent(this, getDetailActivityClass());
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launchIntent.putExtra("OPEN_LINK_IN_APP", true);
                    break;

                // Opening the browser leaves launchIntent null, so the extras block below is
                // skipped.
                case LinkAction.OPEN_BROWSER:
                    try {
                        BrowserLauncher.openInBrowser(this, link);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, R.string.error_loading_url, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

            // These extras are what RSSContentActivity.onCreate reads to pick the channel, the
            // starting page and the ad and navigation settings.
            if (launchIntent != null) {
                launchIntent.putExtra("POSITION", pos);
                launchIntent.putExtra("CHANNELID", channelId);
                launchIntent.putExtra("FEED_LIST_ACTIVITY_TITLE", NavigationHelper.getActivityTitle(this, activityIndex));
                launchIntent.putExtra("SUPPRESS_ADMOB", false);
                launchIntent.putExtra("SUPPRESS_ADS", false);
                launchIntent.putExtra("UP_INTENT", getUpIntent());
                launchIntent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", false);
                launchIntent.putExtra("ThemeResourceId",
                        com.mivorio.dev62559.app1046025.R.style.ActivityTheme_Flickr9869);
                // Runs after the standard extras are set, so a subclass can add to them or
                // overwrite them.
                onLinkIntent(launchIntent);

                try {
                    ActivityLauncher.launch(this, launchIntent);
                } catch (ActivityNotFoundException ex) {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Allow subclasses to add extras or other data to the intent before starting
     * the external or internal ContentActivity
     *
     * @param launchIntent Intent to be used to start the ContentActivity
     */
    protected abstract void onLinkIntent(Intent launchIntent);

    /**
     * doNow is true for a refresh from the menu, which skips the five-minute check and does not
     * call onFeedStarting.
     */
    public final void loadFeed(boolean doNow) {
        // A non-null responseReceiver means a load is already running, so repeated calls from
        // onCreate, onResume and refresh do not stack.
        if ((responseReceiver == null) && (feedUrl != null) && !feedUrl.equals("")) {
            ContentResolver resolver = getContentResolver();

            ContentValues values = new ContentValues();
            values.put("title", feedUrl);
            values.put("link", feedUrl);
            // The channel row is keyed by the feed URL, which also fills its title until the feed
            // supplies one. The returned URI gives the id below.
            Uri channelUri = resolver.insert(RssContract.ChannelsContract.CONTENT_URI, values);

            boolean loadFeed = true;

            String now = FeedDateUtils.getCurrentDateString();

            // If the channel row cannot be read back, no load is started and channelId keeps its
            // earlier value.
            Cursor c = resolver.query(channelUri, null, null, null, null);

            if ((c != null) && c.moveToFirst()) {
                channelId = ContentUris.parseId(channelUri);
                if (!doNow) {
                    // An empty or missing last_update skips the age check, so the load goes ahead.
                    // The clearing step below relies on this.
                    String lastUpdateStr = c.getString(c.getColumnIndexOrThrow("last_update"));

                    if ((lastUpdateStr != null) && !lastUpdateStr.equals("")) {
                        Date lastUpdate = FeedDateUtils.parseDate(lastUpdateStr);

                        if (lastUpdate != null) {
                            Calendar updateCal = Calendar.getInstance();
                            updateCal.setTime(lastUpdate);
                            // Loads only if last update plus five minutes is before now. For
                            // example, with a last update at 10:00 the feed stays put at 10:04,
                            // since 10:05 is after 10:04, and loads at 10:06. If either date fails
                            // to parse, compareVal stays -1 and the load goes ahead.
                            updateCal.add(Calendar.MINUTE, 5);

                            Date now5Min = updateCal.getTime();
                            Date dateNow = FeedDateUtils.parseDate(now);

                            int compareVal = -1;
                            if ((now5Min != null) && (dateNow != null)) {
                                compareVal = now5Min.compareTo(dateNow);
                            }

                            loadFeed = (compareVal < 0);
                        }
                    }
                }
                c.close();
            } else {
                if (c != null) {
                    c.close();
                }
                loadFeed = false;
            }

            if (loadFeed) {
                if (!doNow) {
                    onFeedStarting();
                }

                // The response receiver is registered before the service starts, so the first
                // broadcast from the service cannot be missed.
                IntentFilter filter = new IntentFilter("com.mivorio.dev62559.app1046025.intent.action.FEED_PROCESSED");
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                responseReceiver = new RSSResponseReceiver();
                registerReceiver(responseReceiver, filter);

                // Clearing last_update marks the channel as mid-load. The response receiver writes
                // the real time when the load finishes.
                ContentValues cv = new ContentValues();
                cv.put("last_update", "");
                resolver.update(
                        RssContract.ChannelsContract.CONTENT_URI,
                        cv,
                        "_id=?",
                        new String[]{channelId + ""});

                Intent rssService = new Intent(this, RssService.class);
                rssService.putExtra("URL", feedUrl);
                rssService.putExtra("CHANNEL_ID", channelId);
                rssService.putExtra("MEDIA_SUPPORT", true);
                rssService.putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
                startService(rssService);
            } else {
                // When the feed is fresh enough, no receiver is left registered and nothing is
                // loaded.
                unregisterResponseReceiver();
            }
        }
    }

    @Override
    protected final boolean isDetailActivity() {
        return false;
    }

    /**
     * @return Return the activity's feed title
     */
    @Override
    protected final String getTitleText() {
        return getFeedTitle();
    }

    /**
     * @return Return the activity's subtitle
     */
    @Override
    protected final String getScreenSubtitle() {
        return getFeedSubtitle();
    }

    /**
     * Override the base class to allow activity specific configuration of ads.
     */
    @Override
    public final void configureAds() {
        super.configureAds();
        findViewById(com.mivorio.dev62559.app1046025.R.id.contentAdLayout);
        AdManager.loadContentAd();
    }

    /**
     * Return the activity's link action
     *
     * @return The link action configured for the activity
     */
    protected abstract int getLinkAction();

    /**
     * @return Return the activity's feed URL
     */
    protected abstract String getFeedUrl();

    /**
     * Only passes through to the superclass.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Created the activity, set content view, and initialize view contents
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before loadFeed, which is a no-op while feedUrl is null.
        feedUrl = getFeedUrl();

        // Only look up the activity index if it hasn't already been set.
        if (activityIndex == -1) {
            activityIndex = NavigationHelper.getActivityIndex(this);
        }

        registerStartReceiver();

        // Runs before initLoader so channelId is already set when onCreateLoader builds its query.
        // If the channel row is not found, channelId stays -1.
        loadFeed(false);

        if ((feedUrl != null) && !feedUrl.equals("")) {
            LoaderManager mgr = getSupportLoaderManager();
            // Loader id 1 matches the check in onLoadFinished.
            mgr.initLoader(1, null, this);
        }

        findViewById(com.mivorio.dev62559.app1046025.R.id.contentAdLayout);
        AdManager.loadContentAd();
    }

    /**
     * Called once a new Loader is required... one loader per RSS feed instance.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = {
                "_id",
                "title",
                "summary",
                "description",
                "content",
                "link",
                "media_link",
                "pubdate",
                "_data",
                "thumb"
        };

        // Shows only the rows of this activity's channel.
        String[] selectionArgs = {Long.toString(channelId)};

        return new CursorLoader(
                this,
                RssContract.ItemsContract.CONTENT_URI,
                projection,
                "channel_id = ?",
                selectionArgs
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Once the menu exists, a spinner request made earlier is applied now.
        refreshMenuItem = menu.findItem(com.mivorio.dev62559.app1046025.R.id.refresh);
        if (refreshing) {
            showRefreshing();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only passes through to the superclass.
     */
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Results from any loader id other than 1 are ignored.
        Cursor c = (Cursor) data;
        if (loader.getId() == 1) {
            swapCursor(c);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Releases the old cursor so the list no longer holds it once the loader resets.
        swapCursor((Cursor) null);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case com.mivorio.dev62559.app1046025.R.id.refresh:
                // A manual refresh skips the five-minute check, but is still ignored while a load
                // is running.
                loadFeed(true);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregisters both receivers and stops RssService, so an interrupted load leaves last_update
     * empty. The next loadFeed(false) then treats the feed as due.
     */
    public void onPause() {
        super.onPause();
        if (startReceiver != null) {
            unregisterReceiver(startReceiver);
            startReceiver = null;
        }
        unregisterResponseReceiver();
        // This also calls onFeedStopped, even when no load was running.
        hideRefreshing();

        // Stop the RSS service if it hasn't already
        Intent rssService = new Intent(this, RssService.class);
        stopService(rssService);
    }

    /**
     * Registers the receiver again after onPause removed it and checks whether the feed is due.
     */
    public void onResume() {
        super.onResume();

        registerStartReceiver();
        loadFeed(false);
    }

    /**
     * Only passes through to the superclass.
     */
    public void onStart() {
        super.onStart();
    }

    /**
     * Only passes through to the superclass.
     */
    public void onStop() {
        super.onStop();
    }

    /**
     * @return Return the feed title
     */
    protected abstract String getFeedTitle();

    /**
     * @return Return the feed subtitle
     */
    protected abstract String getFeedSubtitle();

    /**
     * Called when feed processing has finished.
     */
    protected abstract void onFeedStopped();

    /**
     * Called when feed processing is starting
     */
    protected abstract void onFeedStarting();

    /**
     * @return Return the activity to use to show item details
     */
    protected abstract Class<?> getDetailActivityClass();

    /**
     * Return the "Up" intent to be passed to the ContentActivity
     *
     * @return The "Up" intent for the ContentActivity
     */
    protected abstract Intent getUpIntent();

    /**
     * Safe to call twice; the null check and reset make the second call a no-op.
     */
    protected final void unregisterResponseReceiver() {
        if (responseReceiver != null) {
            unregisterReceiver(responseReceiver);
            responseReceiver = null;
        }
    }

    /**
     * With no menu item yet, only the flag is set and onCreateOptionsMenu shows the spinner later.
     * Once the spinner is shown, the flag is cleared.
     */
    protected final void showRefreshing() {
        if (refreshMenuItem != null) {
            refreshMenuItem.setActionView(new ProgressBar(this));
            refreshing = false;
        } else {
            refreshing = true;
        }
    }

    /**
     * Removes the spinner action view, tells the subclass the feed stopped, and drops any deferred
     * spinner request.
     */
    protected final void hideRefreshing() {
        if (refreshMenuItem != null) {
            refreshMenuItem.setActionView(null);
        }
        onFeedStopped();
        refreshing = false;
    }

    /**
     * Int constants for getLinkAction, used by the switch in onItemClick.
     */
    public static final class LinkAction {
        public static final int DETAIL_EXTERNAL = 1;
        public static final int DETAIL_IN_APP = 2;
        public static final int OPEN_BROWSER = 3;

        protected LinkAction() { }

        private static final int[] VALUES = new int[]{DETAIL_EXTERNAL, DETAIL_IN_APP, OPEN_BROWSER};

        /**
         * Returns a copy, so callers cannot change the shared array.
         */
        public static int[] values() {
            return VALUES.clone();
        }
    }

    public class RSSStartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String refreshingUrl = intent.getStringExtra("URL");

            // Broadcasts for other feeds are ignored; the spinner appears only for this activity's
            // URL.
            if ((refreshingUrl != null) && refreshingUrl.equals(feedUrl)) {
                showRefreshing();
            }
        }
    }

    public class RSSResponseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("URL");
            boolean starting = intent.getBooleanExtra("STARTING", false);

            // Anything other than a FEED_STARTING action must carry this feed's URL. A STARTING
            // flag of false then means the load has finished.
            if (!intent.getAction().equals("com.mivorio.dev62559.app1046025.intent.action.FEED_STARTING")) {
                if ((url == null) || !url.equals(feedUrl)) {
                    return;
                }
                if (!starting) {
                    // Hides the spinner, drops the receiver so loadFeed can start again, and
                    // stamps last_update with the current time. That stamp begins the next
                    // five-minute window.
                    hideRefreshing();
                    unregisterResponseReceiver();

                    String now = FeedDateUtils.getCurrentDateString();

                    ContentResolver resolver = getContentResolver();
                    ContentValues cv = new ContentValues();
                    cv.put("last_update", now);
                    resolver.update(
                            RssContract.ChannelsContract.CONTENT_URI,
                            cv,
                            "_id=?",
                            new String[]{"" + channelId});
                    return;
                }
            }
            // FEED_STARTING actions and progress broadcasts with STARTING true both show the
            // spinner.
            showRefreshing();
        }
    }
}
