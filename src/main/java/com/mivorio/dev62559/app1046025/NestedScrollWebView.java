/*
 * A WebView that turns on nested scrolling in both the code and the XML constructors, so an
 * enclosing nested-scrolling parent receives its scroll events.
 */
package com.mivorio.dev62559.app1046025;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that takes part in nested scrolling.
 */
public class NestedScrollWebView extends WebView {
    public NestedScrollWebView(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
