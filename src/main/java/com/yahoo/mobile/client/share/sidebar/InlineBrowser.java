/*
 * A RelativeLayout wrapping a WebView, built by inflating one of two layouts, with or without a
 * bar. A themed flag, on by default, decides whether applyTheme swaps each current child, by
 * position, for the matching child of a separate themed layout.
 */
package com.yahoo.mobile.client.share.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class InlineBrowser extends RelativeLayout {
    public InlineBrowser(Context context) {
        super(context);
    }

    public InlineBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InlineBrowser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Themed Flag ////////////////////////////////////////////////////////////

    private boolean themed;

    {
        // The instance initializer runs before every constructor body, so all three constructors
        // and inflation start with themed set.
        themed = true;
    }

    public boolean isThemed() {
        return themed;
    }

    public void setThemed(boolean themed) {
        this.themed = themed;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Static Factory /////////////////////////////////////////////////////////

    public static InlineBrowser inflateBrowser(LayoutInflater inflater) {
        // Inflating with a null parent returns the layout root, and the cast requires that root to
        // be an InlineBrowser.
        return (InlineBrowser)inflater.inflate(R.layout.sidebar_inline_browser, null);
    }

    public static InlineBrowser inflateBrowserNoBar(LayoutInflater inflater) {
        return (InlineBrowser)inflater.inflate(R.layout.sidebar_inline_browser_nobar, null);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Views //////////////////////////////////////////////////////////////////

    public WebView getWebView() {
        // The lookup runs again on each call, and findViewById gives null if no child has this id.
        return (WebView)findViewById(R.id.webview);
    }

    public void applyTheme(LayoutInflater inflater) {
        if (themed) {
            ViewGroup themeContainer = (ViewGroup)inflater.inflate(R.layout.sidebar_inline_browser_themed, null);

            // replace each current child with the matching child of the themed layout
            int numChildren = getChildCount();
            // Precondition: the themed root holds at least numChildren children, matched to the
            // current children by position.
            for (int i = 0; i < numChildren; i++) {// the themed container's next child is always at position 0
                removeViewAt(i);
                View child = themeContainer.getChildAt(0);
                // The child must be detached from themeContainer before addView, because a view
                // with a parent makes addView throw IllegalStateException.
                themeContainer.removeViewAt(0);
                // Adding at the same index i that was just removed keeps the original child order.
                addView(child, i);
            }
        }
    }
}
