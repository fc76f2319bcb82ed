/*
 * Shows the action row of an ad (sponsored label, sponsor name, sponsor asset image and a
 * call-to-action button) and routes taps on them to an AdActionHandler. onFinishInflate looks up
 * the children and attaches listeners that read the ad and position fields at tap time, so each
 * later bind changes what the next tap reports without re-wiring. The label, name and asset may be
 * absent from the layout and are null-checked at each use; the button is expected to exist.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yahoo.R;

import shared.news.core.stream.presentation.component.ad.AdActionHandler;
import shared.news.core.stream.presentation.model.AdContent;
import shared.news.core.stream.presentation.view.ActionHandlerAware;
import shared.news.core.stream.presentation.view.Bindable;

public class DefaultAdActionView extends LinearLayout implements Bindable<AdContent>,
        ActionHandlerAware<AdActionHandler> {

    // view elements
    @Nullable
    public TextView sponsoredTextView;
    @Nullable
    public TextView sponsorNameText;
    @Nullable
    public ImageView sponsoredAssetView;
    public Button ctaButton;

    // data
    public AdActionHandler actionHandler = AdActionHandler.DEFAULT;
    public AdContent ad;
    public StreamPosition position;

    public DefaultAdActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DefaultAdActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        sponsoredTextView = (TextView)findViewById(R.id.sponsored_text_view);
        sponsorNameText = (TextView) findViewById(R.id.sponsor_name_text);
        sponsoredAssetView = (ImageView) findViewById(R.id.sponsored_asset_view);
        ctaButton = (Button)findViewById(R.id.call_to_action_button);
        // A tap on the row itself, the label or the sponsor name reports onAdClick. The asset
        // reports onAssetClick without a position, and the button reports onCtaClick. Before the
        // first bind, ad and position are still null when passed.
        setOnClickListener(view -> actionHandler.onAdClick(ad, position));
        if(sponsoredTextView != null) {
            sponsoredTextView.setOnClickListener(view -> actionHandler.onAdClick(ad, position));
        }
        if(sponsorNameText != null) {
            sponsorNameText.setOnClickListener(view -> actionHandler.onAdClick(ad, position));
        }
        if(sponsoredAssetView != null) {
            sponsoredAssetView.setOnClickListener(view -> actionHandler.onAssetClick(ad));
        }
        ctaButton.setOnClickListener(view -> actionHandler.onCtaClick(ad, position));
    }

    @Override
    public void bind(AdContent ad, StreamPosition position) {
        // A null ad leaves the previous ad, position and texts in place.
        if (ad == null) return;
        this.ad = ad;
        this.position = position;
        if(sponsorNameText != null) {
            String sponsorName = ad.sponsorName;
            sponsorNameText.setText(sponsorName);
            // Empty or null text hides the view rather than leaving a blank gap in the row.
            sponsorNameText.setVisibility(TextUtils.isEmpty(sponsorName) ? GONE : VISIBLE);
        }
        if(sponsoredTextView != null) {
            String sponsoredText = ad.sponsorInfo.sponsoredText;
            sponsoredTextView.setText(sponsoredText);
            sponsoredTextView.setVisibility(TextUtils.isEmpty(sponsoredText) ? GONE : VISIBLE);
        }

        String ctaText = ad.ctaText;
        boolean ctaEnabled = ad.ctaEnabled;
        ctaButton.setText(ctaText);
        // The button shows only when both conditions hold. ctaEnabled true with empty text gives
        // GONE, and so does ctaEnabled false with the text "Install".
        ctaButton.setVisibility(ctaEnabled && !TextUtils.isEmpty(ctaText) ? VISIBLE : GONE);
    }

    @Override
    public void setActionHandler(AdActionHandler actionHandler) {
        this.actionHandler = actionHandler == null ? AdActionHandler.DEFAULT : actionHandler;
    }
}
