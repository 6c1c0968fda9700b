/*
 * Configures the shared feed screen of RSSActivityBase for one photo feed. The URL, title and
 * subtitle come from string resources, and a tapped item opens RSSClassicContentActivity. The
 * start, stop and link-intent hooks do nothing.
 */
package com.mivorio.dev62559.app1046025;

import android.content.Intent;
import android.view.Menu;

/**
 * The photo feed screen; a tapped item opens in RSSClassicContentActivity.
 */
public class Flickr9869 extends RSSActivityBase {
    @Override
    protected int getLinkAction() {
        return LinkAction.DETAIL_EXTERNAL;
    }

    @Override
    protected String getFeedUrl() {
        return getString(R.string.Flickr9869_feed_url);
    }

    @Override
    protected String getFeedTitle() {
        return getString(R.string.Flickr9869_activity_title);
    }

    @Override
    protected String getFeedSubtitle() {
        return getString(R.string.Flickr9869_subtitle);
    }

    @Override
    protected Class<?> getDetailActivityClass() {
        return RSSClassicContentActivity.class;
    }

    @Override
    protected Intent getUpIntent() {
        // Up comes back to this same screen; CLEAR_TOP finishes the screens above an existing
        // instance rather than stacking a new one.
        Intent upIntent = new Intent(this, Flickr9869.class);
        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return upIntent;
    }

    @Override
    protected void onLinkIntent(Intent launchIntent) {
    }

    @Override
    protected void onFeedStarting() {
    }

    @Override
    protected void onFeedStopped() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // RSSActivityBase looks up the refresh item, so the menu is inflated first.
        getMenuInflater().inflate(R.menu.rss_options_menu, menu);
        // The base's result decides whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }
}
