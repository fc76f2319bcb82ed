/*
 * Builds a LinearLayout whose content is the new_posts_action_button layout, inflated at
 * construction.
 */
package com.yahoo.doubleplay.common.ui.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * A button for New Updates.
 */
public class NewUpdatesIndicatorButton extends LinearLayout {

    public NewUpdatesIndicatorButton(final Context context, final @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // Passing this as the root attaches the inflated views as children of this layout.
        View.inflate(context, R.layout.new_posts_action_button, this);
    }
}
