/*
 * Displays a full-page card ad as a variant of the expandable ad view. bindViews looks up a
 * summary text and a learn-more button by tag, makes the button send clicks to this view, and
 * gives the default text and the sponsor name the install-card background. The inherited title
 * text is never applied. The summary takes its text colour from the adapter's AdStyle, and each
 * child view gets its own Roboto font. summaryView and learnMoreButton stay null until bindViews
 * has run, and a layout without either tag leaves that field null.
 */
package com.yahoo.mobile.client.share.android.ads.core.views.ads;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.yahoo.android.fonts.FontUtils;
import com.yahoo.android.fonts.FontUtils.FontStyle;
import com.yahoo.mobile.client.share.android.ads.core.adapter.AdsAdapter;
import com.yahoo.mobile.client.share.android.ads.core.model.AdStyle;
import com.yahoo.mobile.client.share.android.ads.core.utils.AdDimensions;
import com.yahoo.mobile.client.share.android.ads.resources.AdResources;

public class FullPageCardAdView extends ExpandableAdView {

    private static final String         TAG             = "FullPageCardAdView";

    private Button                      learnMoreButton;
    private TextView                    summaryView;


    public FullPageCardAdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The x value is 16 dp and the y value 8 dp, each converted to pixels for this context
        // through AdDimensions.
        padding = new Point(AdDimensions.toPixels(context, 16), AdDimensions.toPixels(context, 8));
    }

    @Override
    protected final void bindViews() {
        // The parent binds first, then the two views that only this layout has are found by their
        // tags.
        super.bindViews();

        summaryView = (TextView) this.findViewWithTag("ads_tvSummary");
        learnMoreButton = (Button) this.findViewWithTag("ads_tvLearnMoreButton");

        // Only a button that was found gets this view as its click listener.
        if (learnMoreButton != null) {
            learnMoreButton.setOnClickListener(this);
        }

        // The default text and the sponsor name share the same install-card background drawable.
        this.defaultText.setBackgroundResource(AdResources.DrawableRes.btn_install_card);
        this.sponsorNameView.setBackgroundResource(AdResources.DrawableRes.btn_install_card);
        bottomPaddingView.attach(this);
    }


    /**
     * Overriding with an empty body means the parent's title handling never runs for this layout.
     */
    @Override
    protected final void setTitleText(String titleString) {
        // the title is not set for this layout
    }

    @Override
    protected void setRenderPolicyOnRelatedViews(Renderer.RenderPolicy renderPolicy) {
        // A rejected policy returns before the parent is called, so neither the inherited styling
        // nor the summary colour is applied.
        if (!shouldRender(renderPolicy)) {
            return;
        }
        super.setRenderPolicyOnRelatedViews(renderPolicy);
        // The adapter is cast to AdsAdapter, so a policy holding any other adapter type throws
        // ClassCastException here.
        AdStyle style = ((AdsAdapter) renderPolicy.getAdapter()).style;
        if (summaryView != null) {
            summaryView.setTextColor(style.getTextColor());
        }
    }

    @Override
    protected int getLayoutType() {
        // This is the layout type number this view reports to the base class.
        return 7;
    }

    @Override
    protected void setFonts(Context context) {
        FontUtils.setFont(context, collapsedText, FontStyle.ROBOTO_MEDIUM);
        FontUtils.setFont(context, sponsorTextView, FontStyle.ROBOTO_BOLD);
        // regular font in bold style, skipped when only the default typeface is available
        TextView contentView = this.contentWrapper;
        FontStyle regularStyle = FontStyle.ROBOTO_REGULAR;
        if (regularStyle != null) {
            Typeface typeface = regularStyle.getTypeface(context);
            // The bold face is applied only when a typeface other than Typeface.DEFAULT came back
            // and contentWrapper exists.
            if (contentView != null && typeface != Typeface.DEFAULT) {
                contentView.setTypeface(typeface, Typeface.BOLD);
            }
        }
        FontUtils.setFont(context, sponsorNameView, FontStyle.ROBOTO_MEDIUM);
        FontUtils.setFont(context, adIconView, FontStyle.ROBOTO_MEDIUM);
        FontUtils.setFont(context, downloadsView, FontStyle.ROBOTO_LIGHT);
        FontUtils.setFont(context, appIconView, FontStyle.ROBOTO_MEDIUM);
        FontUtils.setFont(context, summaryView, FontStyle.ROBOTO_REGULAR);
    }
}
