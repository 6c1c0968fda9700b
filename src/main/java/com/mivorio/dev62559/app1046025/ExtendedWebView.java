/*
 * A NestedScrollWebView that can report whether its content can still scroll horizontally in a
 * given direction.
 */
package com.mivorio.dev62559.app1046025;

import android.content.Context;
import android.util.AttributeSet;

public class ExtendedWebView extends NestedScrollWebView
{
    public ExtendedWebView(Context context)
    {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public final boolean canScrollContentHorizontally(int direction)
    {
        final int offset = computeHorizontalScrollOffset();
        final int range = computeHorizontalScrollRange() -
                computeHorizontalScrollExtent();

        // The range is the largest scroll offset: a scroll range of 1000 minus an extent of 400
        // gives 600. Zero means the content fits, and scrolling right stops being possible at
        // offset 599.
        if (range == 0)
        {
            return false;
        }

        if (direction < 0)
        {
            return offset > 0;
        }
        else
        {
            return offset < range - 1;
        }
    }
}
