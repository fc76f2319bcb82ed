/*
 * TextView that holds a SelectionSpec given through setSelectionSpec; the code here only stores it
 * and offers a no-op tap listener.
 */
package com.yahoo.doubleplay.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yahoo.doubleplay.stream.presentation.view.util.linkify.LinkTapListeners;

/**
 * Extension of {@link TextView} that holds a {@link SelectionSpec}
 */
public class LinkifiableSelectionTextView extends TextView {

    /**
     * Shared TapListener whose onTapped ignores the click source; being static, one instance
     * serves all views.
     */
    private static final LinkTapListeners.TapListener NO_OP_TAP_LISTENER = new LinkTapListeners.TapListener() {
        @Override public final void onTapped(String clickSource) {
            //nop
        }
    };

    private SelectionSpec selectionSpec;

    public LinkifiableSelectionTextView(
            Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectionSpec(SelectionSpec selectionSpec) {
        this.selectionSpec = selectionSpec;
    }
}
