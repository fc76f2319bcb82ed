/*
 * Makes the text views that a ViewSwitcher given this factory creates, each with the same colour,
 * size and Roboto Regular font, so the two views it flips between look alike.
 */
package com.yahoo.mobile.client.android.homerun.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yahoo.mobile.common.util.FontFace;
import com.yahoo.mobile.common.util.FontUtils;

/** The text views that the "Read more" switcher flips between: small white text. */
class SwitcherViewFactory implements ViewSwitcher.ViewFactory {
    private final Context context;

    SwitcherViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public View makeView() {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        // Scaled pixels, so the size follows the user's font-scale setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        FontUtils.applyFont(context, view, FontFace.ROBOTO_REGULAR);
        return view;
    }
}
