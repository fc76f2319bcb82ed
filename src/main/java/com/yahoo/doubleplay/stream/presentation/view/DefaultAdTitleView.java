/*
 * Shows an ad's headline, sponsored label and call-to-action button, and sends each tap to an ad
 * action handler. onFinishInflate finds the child views; bind then fills them, attaches click
 * listeners, registers this view with the ad's event source and reports an impression. A null ad
 * leaves everything as it was. Taps route to different handler methods: the sponsored asset goes
 * to onSponsoredClick, the call-to-action button to onAdTitleClick, and the root, long click and
 * sponsored text to onAdClick.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.stream.presentation.adapter.ad.AdActionHandler;
import com.yahoo.doubleplay.stream.presentation.model.Ad;

public class DefaultAdTitleView
        extends RelativeLayout
        implements ActionHandlerAware<AdActionHandler>, Bindable<Ad> {

    private Ad ad;
    private TextView sponsoredTextView;
    private ImageView sponsoredAssetView;
    private TextView titleView;
    private Button callToActionButton;
    private AdActionHandler actionHandler = AdActionHandler.NONE;
    private int position = -1;

    public DefaultAdTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultAdTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DefaultAdTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Searched from the root of the whole view hierarchy rather than this layout, so the title
        // view may sit outside this view.
        titleView = (TextView) getRootView().findViewById(R.id.title_text_view);
        sponsoredTextView = (TextView) findViewById(R.id.sponsored_text_view);
        sponsoredAssetView = (ImageView) findViewById(R.id.sponsored_asset_view);
        callToActionButton = (Button) findViewById(R.id.call_to_action_button);
    }

    @Override
    public void bind(Ad ad, int position) {
        if (ad != null) {
            this.ad = ad;
            String title = this.ad.getHeadline();
            String sponsoredText = this.ad.getSponsoredText();
            titleView.setText(title);
            sponsoredTextView.setText(sponsoredText);
            sponsoredTextView.setVisibility(TextUtils.isEmpty(sponsoredText) ? GONE : VISIBLE);
            sponsoredAssetView.setVisibility(VISIBLE);
            this.position = this.ad.getPosition();
            String callToAction = this.ad.getCallToActionText();
            boolean hasCallToAction = this.ad.hasCallToAction();
            callToActionButton.setText(callToAction);
            // The button shows only when the ad says it has a call to action and the text is
            // non-empty; for example, hasCallToAction true with empty text stays GONE.
            callToActionButton.setVisibility(!hasCallToAction || TextUtils.isEmpty(callToAction) ? GONE : VISIBLE);
            // Runs after the ad field is set, since bindClickListeners attaches nothing while the
            // ad is null.
            bindClickListeners();
            // Registers on every bind; the ad holds each view once, and only weakly.
            this.ad.getEventSource().addListener(this);
            // An impression is reported on every bind, so rebinding the same ad reports it again.
            actionHandler.onAdImpression(this.ad, this.position);
        }
    }

    @Override
    public void setActionHandler(AdActionHandler adActionHandler) {
        actionHandler = adActionHandler == null ? AdActionHandler.NONE : adActionHandler;
    }

    private void bindClickListeners() {
        if (ad != null) {
            setOnLongClickListener(TitleLongClickLambda.create(this));
            setOnClickListener(TitleRootClickLambda.create(this));
            sponsoredTextView.setOnClickListener(TitleTextClickLambda.create(this));
            sponsoredAssetView.setOnClickListener(TitleAssetClickLambda.create(this));
            callToActionButton.setOnClickListener(TitleButtonClickLambda.create(this));
        }
    }

    /**
     * These callbacks use whatever ad was last bound; before any bind the ad is null and the
     * position is -1.
     */
    final boolean onLongClick(View view) {
        actionHandler.onAdClick(ad, position);
        return true;
    }

    final void onClick(View view) {
        actionHandler.onAdClick(ad, position);
    }

    final void onSponsoredTextClick(View view) {
        actionHandler.onAdClick(ad, position);
    }

    final void onSponsoredAssetClick(View view) {
        actionHandler.onSponsoredClick(ad);
    }

    final void onCallToActionClick(View view) {
        actionHandler.onAdTitleClick(ad, position);
    }
}
