package com.yahoo.mobile.client.android.yvideosdk.ui.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.ui.BaseDefaultVideoOverlay;

/**
 * Customized {@link DefaultTitleOverlay} to define your customized top title overlay.
 *
 * @deprecated No direct replacement.
 */
@Deprecated
public final class DefaultTitleOverlay extends BaseDefaultVideoOverlay {
    private String mTitle;
    private TextView mTitleView;

    /**
     * Constructor.
     *
     * @param title The text to be displayed on this overlay.
     */
    public DefaultTitleOverlay(final String title) {
        mTitle = title;
    }

    @Override
    public void onViewInflated(@NonNull final View inflatedView) {
        // The title is kept in mTitle until the view exists, so a title given before inflation is
        // applied here.
        mTitleView = inflatedView.findViewById(R.id.yahoo_videosdk_smart_top_title);

        if (mTitle != null) {
            mTitleView.setText(mTitle);
        }
    }

    /**
     * Set the text to be displayed on this overlay.
     *
     * @param title The text to set.
     */
    public void setTitle(final String title) {
        mTitle = title;

        // Before inflation only the stored title changes, and onViewInflated applies it later.
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yahoo_videosdk_smart_top_title_overlay;
    }
}
