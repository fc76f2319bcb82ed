/*
 * An ad-slug text label for the playback controls that stores its text so it outlives view
 * inflation: setText updates a live view, and inflateView copies stored text into a new one.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yvideosdk.R;

/**
 * Video playback Ad Slug Control
 */
public class YAdSlugControl extends YPlaybackControl<TextView> {

    private String mText;

    public YAdSlugControl(Listener listener) {
        super(listener);
    }

    public void setText(String text) {
        mText = text;

        if (getView() != null) {
            getView().setText(mText);
        }
    }

    @Override
    @NonNull
    public TextView inflateView(@NonNull ViewGroup parent) {
        TextView view = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yahoo_videosdk_view_chrome_ad_slug, parent, false);

        // With no text set yet, the layout's own text is left in place.
        if (mText != null) {
            view.setText(mText);
        }

        return view;
    }

}
