package com.yahoo.mobile.client.share.search.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/** Styles the search library's views. */
public final class ViewStyler {

    private ViewStyler() {
    }

    /** Gives the view a background of the highlight colour while pressed and the normal one else. */
    public static void applyHighlight(HighlightColors colors, View view) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(colors.highlightColor));
        background.addState(new int[0], new ColorDrawable(colors.normalColor));
        view.setBackground(background);
    }
}
