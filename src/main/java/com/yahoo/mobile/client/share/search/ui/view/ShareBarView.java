/*
 * Inflates a bar with icon-font close and share buttons and a counter label, and wires their click
 * listeners. onShareTapped zeroes the count and its display, then notifies the registered
 * ShareListener if one is set.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.res.Ids;
import com.yahoo.mobile.client.android.res.Layouts;
import com.yahoo.mobile.client.share.search.util.FontUtils;

public class ShareBarView extends LinearLayout {

    private TextView closeButton;
    private TextView counterView;
    private TextView shareButton;

    /**
     * Starts at 0; resetShareCount sets it back to 0 and shows it in counterView.
     */
    private int shareCount = 0;
    ShareListener shareListener;

    public ShareBarView(Context context) {
        super(context);
        initViews(context);
    }

    public ShareBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Children must be inflated before the init methods, which look them up by id.
        LayoutInflater.from(context).inflate(Layouts.yssdk_share_bar, this, true);

        initCloseButton();
        initCounter();
        initShareButton();
    }

    private void initCloseButton() {
        closeButton = (TextView) findViewById(Ids.yssdk_share_close_button);
        closeButton.setTypeface(FontUtils.getIconTypeface(getContext()));
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    private void initCounter() {
        counterView = (TextView) findViewById(Ids.yssdk_share_counter);
    }

    private void initShareButton() {
        shareButton = (TextView) findViewById(Ids.yssdk_share_share_button);
        shareButton.setTypeface(FontUtils.getIconTypeface(getContext()));

        shareButton.setOnClickListener(new ShareClickListener(this));
    }

    public int getShareCount() {
        return shareCount;
    }

    public void resetShareCount() {
        shareCount = 0;
        counterView.setText(Integer.toString(shareCount));
    }

    /**
     * The reset happens before the listener is called, so the listener sees a count of 0 through
     * getShareCount.
     */
    final void onShareTapped() {
        resetShareCount();

        if (shareListener != null) {
            shareListener.onShare();
        }
    }

    public ShareListener getOnShareClickedListener() {
        return shareListener;
    }

    /**
     * A null listener is allowed; onShareTapped then only resets the count.
     */
    public void setOnShareClickedListener(ShareListener listener) {
        shareListener = listener;
    }

}
