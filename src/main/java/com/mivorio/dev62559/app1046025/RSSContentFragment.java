/*
 * newInstance packs the title, link, content, time and openLinkInApp flag into the fragment's
 * arguments, so they survive re-creation. onCreateView reads them back into the layout and either
 * loads the link or renders the stored HTML. onOptionsItemSelected reloads whatever the web view
 * holds.
 */
package com.mivorio.dev62559.app1046025;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * One article: its title, time and content. With openLinkInApp the article's link is loaded in
 * the page instead of the content, and the refresh item reloads it; without, tapping the title
 * opens the link in the browser.
 */
public class RSSContentFragment extends Fragment {
    /**
     * Set in onCreateView and used by the refresh item, so it is valid only while the view exists.
     */
    private ExtendedWebView webView;

    public static RSSContentFragment newInstance(String title, String link, String content, String time,
                                                 boolean openLinkInApp) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("link", link);
        args.putString("content", content);
        args.putString("time", time);
        args.putBoolean("openLinkInApp", openLinkInApp);
        // Arguments are used rather than constructor fields, so the system can re-create the
        // fragment with the same values.
        RSSContentFragment fragment = new RSSContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment would not receive onOptionsItemSelected for the refresh item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rss_content_fragment, container, false);
        Bundle args = getArguments();
        final String link = args.getString("link");

        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.time)).setText(args.getString("time"));

        webView = (ExtendedWebView) view.findViewById(R.id.content);
        if (args.getBoolean("openLinkInApp")) {
            // Links followed in the page stay in it.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(link);
        } else {
            // The link serves as the base URL, so relative links and images in the stored content
            // resolve against the article's page.
            webView.loadDataWithBaseURL(link, args.getString("content"), "text/html", "UTF-8", null);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity gives an Activity, so BrowserLauncher adds no new-task flag.
                    BrowserLauncher.openInBrowser(getActivity(), link);
                }
            });
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            webView.reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
