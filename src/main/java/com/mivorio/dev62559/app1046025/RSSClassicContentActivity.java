/*
 * Shows feed items one per page in a WebViewPager, with its own layout. Each page is an
 * RSSContentFragment built from the item's title, link, content and publish time. The refresh menu
 * is offered only when links open in the app and the current item has a link.
 */
package com.mivorio.dev62559.app1046025;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.Date;

public class RSSClassicContentActivity extends RSSContentActivity {
    @Override
    protected final void onExtrasRead(Bundle extras) {
        // Do nothing
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    public final String[] getFeatures() {
        // Requests no extra features.
        return new String[]{ };
    }

    /**
     * @return Return the activity's title
     */
    @Override
    protected final String getTitleText() {
        return "RSS Content";
    }

    @Override
    protected final boolean hasCustomLayout() {
        return true;
    }

    @Override
    protected final void setContentLayout() {
        setContentView(com.mivorio.dev62559.app1046025.R.layout.rss_details_main);
    }

    @Override
    protected final ArticlePagerAdapter createPagerAdapter() {
        return new ClassicPagerAdapter(this, getSupportFragmentManager());
    }

    @Override
    protected final ViewPager getPager() {
        // The cast requires the view with id pager in rss_details_main to be a WebViewPager.
        return (WebViewPager) findViewById(com.mivorio.dev62559.app1046025.R.id.pager);
    }

    @Override
    protected final int getOptionsMenuId() {
        String link = "";
        // Moves the adapter's shared cursor to the current page, so anything reading the cursor
        // next starts from that row.
        Cursor cursor = pagerAdapter.getCursor();
        if ((cursor != null) && (pager != null) && (cursor.getCount() > 0)) {
            cursor.moveToPosition(pager.getCurrentItem());
            link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
        }

        int optionsMenuId;
        // For example, with openLinkInApp true and link "u" the menu with refresh is used. An
        // empty link or openLinkInApp false gives the menu without refresh.
        if (openLinkInApp && (link != null) && !link.equals("")) {
            optionsMenuId = com.mivorio.dev62559.app1046025.R.menu.rss_content_options_menu;
        } else {
            optionsMenuId = com.mivorio.dev62559.app1046025.R.menu.rss_content_options_menu_no_refresh;
        }
        return optionsMenuId;
    }

    public final class ClassicPagerAdapter extends ArticlePagerAdapter {
        public ClassicPagerAdapter(final Context context, final FragmentManager fm) {
            super(context, fm);
        }

        /**
         * Reads the cursor at its current row; the pager adapter positions it before calling.
         */
        @Override
        public final Fragment createFragment(Cursor c) {
            String title = c.getString(c.getColumnIndexOrThrow("title"));
            String link = c.getString(c.getColumnIndexOrThrow("link"));
            String content = extractContent(c);
            String timeStr = "";

            String dateTimeStr = c.getString(c.getColumnIndexOrThrow("pubdate"));
            // Produces a time relative to now. The string stays empty when pubdate is missing or
            // cannot be parsed.
            if ((dateTimeStr != null) && !dateTimeStr.equals("")) {
                Date pubDate = FeedDateUtils.parseDate(dateTimeStr);
                Date now = new Date();
                if (pubDate != null) {
                    timeStr = FeedDateUtils.formatRelative(pubDate, now);
                }
            }

            return RSSContentFragment.newInstance(
                    title,
                    link,
                    content,
                    timeStr,
                    openLinkInApp);
        }
    }
}
