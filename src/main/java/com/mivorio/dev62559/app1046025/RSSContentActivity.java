/*
 * Shows the items of one channel as swipeable pages, as a base whose subclasses supply the layout,
 * pager, adapter and menu. onCreate reads the launch extras set by the list screen: the channel,
 * starting position, title, link mode, ad settings and up intent. It then wires the pager and
 * starts one CursorLoader over that channel's items. When the cursor arrives, the adapter takes it
 * and the pager jumps to the requested position. The share and up menu actions read the adapter's
 * cursor at the pager's current page.
 */
package com.mivorio.dev62559.app1046025;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class RSSContentActivity extends MivorioActivity implements LoaderManager.LoaderCallbacks,
        ViewPager.OnPageChangeListener {
    /**
     * The adapter and pager are created in onCreate and then shared with subclasses, which read
     * the cursor and current page through them.
     */
    protected ArticlePagerAdapter pagerAdapter;
    protected ViewPager pager;
    String title = "";
    boolean openLinkInApp = false;
    /**
     * Starts at -1 until a page is chosen.
     */
    int selectedIndex = -1;
    private long channelId = 0;
    /**
     * Page to open once the cursor loads. It stays -1 only when the intent carries no extras.
     */
    private int position = -1;
    private boolean suppressAdmob;
    private boolean suppressAds;
    private Intent upIntent;
    /**
     * When true, the loader also filters by a refresh date stored in SharedPreferences.
     */
    private boolean onlyShowItemsInFeed = false;

    /**
     * Extract the article content from a feed item cursor
     *
     * @param c Cursor to extract the content from
     * @return Extracted content, or an empty string if no content was available
     */
    protected static String extractContent(Cursor c) {
        // Falls back from content to description to summary, treating an empty string like null.
        // For example, content "", description null and summary "x" give "x", and all three
        // missing give "".
        String content = c.getString(c.getColumnIndexOrThrow("content"));
        if ((content == null) || content.equals("")) {
            content = c.getString(c.getColumnIndexOrThrow("description"));
        }
        if ((content == null) || content.equals("")) {
            content = c.getString(c.getColumnIndexOrThrow("summary"));
            if (content == null) {
                content = "";
            }
        }
        return content;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // This callback is required to meet the interface requirements, but no action is required here.
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset) {
        // This callback is required to meet the interface requirements, but no action is required here.
    }

    /**
     * Allow subclasses to read extras from the intent that was used to start the activity
     *
     * @param extras The extras from the intent
     */
    protected abstract void onExtrasRead(Bundle extras);

    @Override
    public void onPageSelected(final int position) {
    }

    /**
     * The subtitle is the list screen's title taken from the extras.
     */
    @Override
    protected final String getScreenSubtitle() {
        return title;
    }

    /**
     * Override to allow Activity specific configuration of ads.
     */
    @Override
    public final void configureAds() {
        super.configureAds();
        // Ads are skipped entirely when the launch intent asked for that.
        if (!suppressAds) {
            findViewById(R.id.contentAdLayout);
            AdManager.showContentAds(suppressAdmob);
        }
    }

    protected abstract ArticlePagerAdapter createPagerAdapter();

    protected abstract ViewPager getPager();

    protected abstract int getOptionsMenuId();

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Takes no action.
     */
    public void onClick(View v) {
    }

    /**
     * Called when the activity is first created.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // The defaults apply when a key is missing: position 0 and channel -1.
            position = extras.getInt("POSITION", 0);
            channelId = extras.getLong("CHANNELID", -1);
            title = extras.getString("FEED_LIST_ACTIVITY_TITLE");
            openLinkInApp = extras.getBoolean("OPEN_LINK_IN_APP", false);
            suppressAdmob = extras.getBoolean("SUPPRESS_ADMOB", false);
            suppressAds = extras.getBoolean("SUPPRESS_ADS", false);
            upIntent = extras.getParcelable("UP_INTENT");
            onlyShowItemsInFeed = extras.getBoolean("ONLY_SHOW_ITEMS_IN_FEED", false);

            // Called after the base fields are read, so a subclass can use them.
            onExtrasRead(extras);
        }

        // A missing title extra becomes empty so the action bar and subtitle never get null.
        if (title == null) {
            title = "";
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setTitle(title);
        }

        pager = getPager();
        // Keeps two pages on each side of the current one alive.
        pager.setOffscreenPageLimit(2);

        pagerAdapter = createPagerAdapter();
        // The adapter is attached before the loader starts, so onLoadFinished finds it ready.
        pager.setAdapter(pagerAdapter);

        pager.setOnPageChangeListener(this);

        LoaderManager mgr = getSupportLoaderManager();
        // Loader id 1 matches the check in onLoadFinished.
        mgr.initLoader(1, null, this);

        if (!suppressAds) {
            findViewById(R.id.contentAdLayout);
            AdManager.showContentAds(suppressAdmob);
        }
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

        String selection = "channel_id = ?";
        String channelIdString = Long.toString(channelId);
        String[] selectionArgs = {channelIdString};

        // The channel id string is also the preferences key. Without a stored date, all of the
        // channel's items are shown.
        if (onlyShowItemsInFeed) {
            SharedPreferences pref = getSharedPreferences("com.mivorio.dev62559.app1046025.RssRefreshDates",
                    Context.MODE_PRIVATE);
            String lastUpdate = null;
            if (pref != null) {
                lastUpdate = pref.getString(channelIdString, null);
            }

            if (lastUpdate != null) {
                selection += " AND last_update >= ?";
                selectionArgs = new String[]{channelIdString, lastUpdate};
            }
        }

        return new CursorLoader(
                this,
                RssContract.ItemsContract.CONTENT_URI,
                projection,
                selection,
                selectionArgs
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The menu resource comes from the subclass, which can choose it from the current item.
        inflater.inflate(getOptionsMenuId(), menu);

        // The share item is added in code on top of the inflated menu and always shown in the
        // action bar.
        MenuItem shareItem = menu.add(Menu.NONE, com.mivorio.dev62559.app1046025.R.id.share, Menu.NONE, com.mivorio.dev62559.app1046025.R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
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
        Cursor c = (Cursor) data;
        if (loader.getId() == 1) {
            // Both null checks let results arrive before the pager or adapter exists without
            // failing.
            if (pagerAdapter != null) {
                pagerAdapter.changeCursor(c);
            }
            if (pager != null) {
                // Jumps without animation to the position from the extras each time the cursor
                // loads. The explicit onPageSelected call makes the hook run for that page.
                pager.setCurrentItem(position, false);
                onPageSelected(position);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the adapter's cursor so the old result is no longer used after the loader resets.
        pagerAdapter.changeCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                // If an up intent has been provided, use it to navigate up, otherwise use the default behaviour.
                if (upIntent != null) {
                    // A provided up intent is started as a new launch in place of the default up
                    // behaviour.
                    ActivityLauncher.launch(this, upIntent);
                    return true;
                }
                return super.onOptionsItemSelected(item);
            case com.mivorio.dev62559.app1046025.R.id.share:
                // The item shared is the page now shown; the cursor is moved to it.
                int currentPosition = pager.getCurrentItem();

                Intent shareIntent = null;
                Cursor c = pagerAdapter.getCursor();
                if ((currentPosition >= 0) && (c != null) && c.getCount() > 0) {
                    c.moveToPosition(currentPosition);

                    String shareTitle = c.getString(c.getColumnIndexOrThrow("title"));
                    String shareUrl = c.getString(c.getColumnIndexOrThrow("link"));

                    shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareTitle = (shareTitle == null) ? "" : shareTitle;
                    // The text is the title, a colon, then the link, e.g. "News" and "u" give
                    // "News: u". An empty or missing title sends the link alone.
                    if (!shareTitle.equals("")) {
                        shareTitle = shareTitle + ": ";
                    }

                    shareIntent = shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareTitle + shareUrl);
                }
                // With an empty cursor no share intent is built, yet the item still counts as
                // handled.
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only passes through to the superclass.
     */
    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Only passes through to the superclass.
     */
    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }
}
