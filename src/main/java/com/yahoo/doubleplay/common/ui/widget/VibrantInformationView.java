/*
 * Shows an icon, a message and an action button from a fixed layout, configured by XML attributes.
 * The constructor inflates the layout and only stores resource ids read from the attributes;
 * onFinishInflate then finds the child views and applies those ids, so the ids must be read before
 * onFinishInflate runs. Button clicks go to whatever listener setActionClickListener last stored.
 */
package com.yahoo.doubleplay.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.yahoo.doubleplay.UserAvatarStyleables;
import com.yahoo.mobile.client.android.yahoo.R;

public class VibrantInformationView extends LinearLayout {

    public VibrantInformationView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(context, R.layout.vibrant_information_view, this);
        TypedArray a = getContext().getTheme()
                .obtainStyledAttributes(attrs, UserAvatarStyleables.VibrantInformationView, 0, 0);
        try {
            // Attribute indexes follow the styleable array: 0 button text, 1 icon, 2 message, 3
            // message color; the icon defaults to -1, while the others fall back to the string and
            // color resources given here.
            iconResId = a.getResourceId(1, -1);
            messageResId = a.getResourceId(2, R.string.oops_something_went_wrong);
            buttonTextResId = a.getResourceId(0, R.string.try_again);
            messageColorResId = a.getResourceId(3, R.color.vibrant_error_message_text);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        getResources();
        setOrientation(VERTICAL);
        iconView = (ImageView) findViewById(R.id.vibrant_icon);
        actionButton = (AppCompatButton) findViewById(R.id.vibrant_action_button);
        messageView = (TextView) findViewById(R.id.vibrant_text_message);

        // The listener field is read at click time, so a listener set after inflation still works,
        // and a null listener means the click is ignored.
        actionButton.setOnClickListener(view -> {
            if (actionClickListener != null) {
                actionClickListener.onClick(view);
            }
        });

        // No icon attribute was given: hide the icon view.
        if (iconResId == -1) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setImageDrawable(AppCompatResources.getDrawable(getContext(), iconResId));
        }
        messageView.setText(messageResId);
        messageView.setTextColor(ContextCompat.getColor(getContext(), messageColorResId));
        actionButton.setText(buttonTextResId);
    }

    public void setActionClickListener(View.OnClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    public ImageView iconView;

    public AppCompatButton actionButton;

    public TextView messageView;

    public static final int DEFAULT_VALUE = 0;

    @DrawableRes
    public int iconResId;

    @StringRes
    public int messageResId;

    @ColorRes
    public int messageColorResId;

    @StringRes
    public int buttonTextResId;

    @ColorRes
    public int tintColorResId;

    public View.OnClickListener actionClickListener;
}
