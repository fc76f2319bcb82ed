/*
 * Shows one recycled stream row for a content item or an ad: its title, publisher, thumbnail with
 * a slideshow or video badge, saved marker and ad controls. The owner calls bind for each item the
 * row is reused for. bind detaches the row from the previously bound item, attaches it to the new
 * one, and stores the new item only after comparing ids to decide whether the thumbnail must
 * reload. update then switches the text to read colors when a ContentUpdate reports the item read.
 * The set of shown ad ids comes from AdRepository, and bind adds each ad id to it, so an ad's
 * impression beacon and analytics event are sent only the first time that id is bound.
 */
package com.yahoo.mobile.client.android.homerun.view.content;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.homerun.io.data.AdRepository;
import com.yahoo.mobile.client.android.homerun.model.CategoryRegistry;
import com.yahoo.mobile.client.android.homerun.model.content.Content;
import com.yahoo.mobile.client.android.homerun.model.content.ContentUpdate;
import com.yahoo.mobile.client.android.homerun.view.util.DisplayUtils;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.common.util.AnalyticsLogger;
import com.yahoo.mobile.common.util.FontFace;
import com.yahoo.mobile.common.util.FontUtils;
import com.yahoo.mobile.common.util.ImageLoader;

import common.lang.text.util.TextChecks;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

/**
 * A view representing a row of content in the Dense View.
 */
public class DenseRowView extends RelativeLayout implements Observer {

    private ImageView thumbnailView;
    private ImageView thumbnailDescriptorView;
    private TextView titleView;
    private TextView sourceView;
    private ImageView beaconView;
    private ImageView adChoiceView;
    private TextView sponsoredByView;
    private ImageView savedIndicatorView;
    private TextView installNowView;
    private LinearLayout sourceWrapper;
    private View contentDescriptionView;
    private Animation animation;

    private RelativeLayout contentItemLayout;

    /**
     * Item from the most recent bind, null until the first one; bind compares its id with the
     * incoming item's id before replacing it.
     */
    private Content content;

    /**
     * Set fetched from AdRepository when the row is built; bind adds ad ids here so an ad already
     * in the set sends no second beacon or event.
     */
    private Set<String> shownAdIds = AdRepository.getInstance().getShownAdIds();

    public DenseRowView(Context context) {
        super(context);
        inflate(context);
    }

    /**
     * Inflates the view from the xml and configures views and styling
     */
    private void inflate(Context context) {
        // Inflates with this row as the parent, so the lookups below find the layout's children
        // inside this view.
        View.inflate(context, R.layout.content_dense_row, this);

        // Retrieve views
        thumbnailView = (ImageView) findViewById(R.id.thumbnailImageView);
        thumbnailDescriptorView = (ImageView) findViewById(R.id.ivthumbnailDescriptor);
        titleView = (TextView) findViewById(R.id.titleTextView);
        sourceView = (TextView) findViewById(R.id.sourceTextView);
        contentItemLayout = (RelativeLayout) findViewById(R.id.rlContentItem);
        beaconView = (ImageView) findViewById(R.id.beaconImageView);
        adChoiceView = (ImageView) findViewById(R.id.adChoiceImageView);
        sponsoredByView = (TextView) findViewById(R.id.sponsoredByTextView);
        savedIndicatorView = (ImageView) findViewById(R.id.ivSavedIndicator);
        installNowView = (TextView) findViewById(R.id.tvInstallNow);
        sourceWrapper = (LinearLayout) findViewById(R.id.llSourceWrapper);
        contentDescriptionView = (View) findViewById(R.id.contentDescriptionView);

        // Configure the font and styling of the views
        FontUtils.setFont(context, titleView, FontFace.ROBOTO_MEDIUM);
        FontUtils.setFont(context, sourceView, FontFace.ROBOTO_REGULAR);
        FontUtils.setFont(context, sponsoredByView, FontFace.ROBOTO_REGULAR);

        // Remove space between lines of title
        titleView.setLineSpacing(-4.0f, 1.0f);
    }

    /**
     * Clean up the previous item in view and reuse views, binding them to the new content item
     *
     * @param content The Content to bind the view with
     * @param pos     The index position of the content in the stream (used for beacons)
     */
    public void bind(Content content, int pos) {
        // Stops any animation still running so it does not carry over into the row's new item.
        if (animation != null) {
            animation.cancel();
        }

        // Remove prior observers
        if (this.content != null) {
            // Unhooks from the old item so its later read updates do not recolor the row once it
            // shows other content.
            this.content.getObservable().deleteObserver(this);
        }

        // Set title
        String titleText = content.getTitle();
        titleView.setText(titleText);

        // Set row to read or unread
        if (content.isRead()) {
            // Colors reflect the read state at bind time; a later change to read arrives through
            // update.
            setReadColors();
        } else {
            setUnreadColors();
        }

        // Set self as observer for read updates
        content.addObserver(this);

        // this.content still holds the previous item here because it is replaced further down. The
        // thumbnail is reset on the first bind, for every ad, or when the id changes; rebinding
        // the same article id keeps the bitmap already shown.
        if (this.content == null || content.isAd() || !this.content.getId().equals(content.getId())) {
            String id = content.getId();
            String thumbnailUrl = content.getImageUrl();

            // Set thumbnail
            // Clear old bitmap
            thumbnailView.setImageBitmap(null);
            thumbnailView.setTag(id);
            if (thumbnailUrl != null) {
                ImageLoader.getInstance().load(thumbnailUrl, thumbnailView, id);
                thumbnailView.setVisibility(View.VISIBLE);
                contentDescriptionView.setVisibility(View.VISIBLE);
                // The slideshow or video badge is only set up when there is a thumbnail to place
                // it on.
                updateThumbnailDescriptor(content);
            } else {
                thumbnailView.setVisibility(View.GONE);
                contentDescriptionView.setVisibility(View.GONE);
                thumbnailDescriptorView.setVisibility(View.GONE);
            }
        }

        // Set publisher
        String publisher = "";
        // Falls back to an empty string so setText and the formatted description below always get
        // a string.
        if (content.getSource() != null) {
            publisher = content.getSource();
        }

        // content description for sourceview
        String contentDescription = getResources().getString(R.string.formatter_published_by);
        sourceView.setText(publisher);
        sourceView.setContentDescription(String.format(contentDescription, publisher));

        sourceView.setVisibility(View.VISIBLE);

        this.content = content;

        // Configure the saved content indicator
        String currentCategory = CategoryRegistry.getInstance().getCurrentCategory();
        // The saved marker is hidden inside the SAVED category. Margins: 28 dp with the marker, 8
        // dp for an article without it, and ads are set to 36 dp later. So a saved ad gets 28,
        // then 36.
        boolean isSavedCategory = currentCategory.equals("SAVED");
        if (content.isSaved() && !isSavedCategory) {
            savedIndicatorView.setVisibility(View.VISIBLE);
            applyRightMargin(28);
        } else {
            savedIndicatorView.setVisibility(View.GONE);
            if (!content.isAd()) {
                applyRightMargin(8);
            }
        }

        // Configure the ad info views
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sourceWrapper.getLayoutParams();
        // Cleared on every bind so a reused row does not keep a previous ad's beacon image.
        beaconView.setImageBitmap(null);
        if (content.isAd()) {
            // Ads use the bare publisher name, replacing the "published by" description set above.
            sourceView.setContentDescription(publisher);
            contentItemLayout.setBackgroundResource(R.drawable.streamactivity_ads_item_bg);

            if (!shownAdIds.contains(content.getAdId())) {
                // The id is recorded before the beacon fires, so the beacon and the log event run
                // once per ad id in the set.
                shownAdIds.add(content.getAdId());

                // Send beacon for ad show
                String beaconUrl = content.getBeaconUrl();
                if (TextChecks.hasText(beaconUrl)) {
                    // Replaces the $(AD_POSN) placeholder with the row position; at pos 5 it
                    // becomes "5". If the URL has no text, the replacement is skipped but the load
                    // below still runs.
                    beaconUrl = beaconUrl.replace("$(AD_POSN)",
                            Integer.toString(pos));
                }
                // Fire beacon by loading its image
                ImageLoader.getInstance().load(beaconUrl, beaconView);
                // Log that this ad is now visible
                AnalyticsLogger.logEvent("show_stream_ad", pos,
                        content.getAdId());
            }

            beaconView.setVisibility(View.VISIBLE);
            adChoiceView.setVisibility(View.VISIBLE);

            // install now button
            if (content.isInstallable()) {
                // An installable ad pins the source wrapper to the parent's bottom instead of
                // below the title. It also swaps the sponsored label for the install-now label.
                layoutParams.addRule(RelativeLayout.BELOW, -1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                sponsoredByView.setVisibility(View.GONE);
                installNowView.setVisibility(View.VISIBLE);
            } else {
                // remove rules of install now for reassignment
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
                sponsoredByView.setVisibility(View.VISIBLE);
                installNowView.setVisibility(View.GONE);
            }


            // Set click listener for adchoice icon
            adChoiceView.setOnClickListener(new AdClickListener(this, pos, content));

            // Ads always end with the 36 dp margin, overriding the value chosen for the saved
            // marker above.
            applyRightMargin(36);
        } else {
            contentItemLayout.setBackgroundResource(R.drawable.streamactivity_list_item_bg);

            beaconView.setVisibility(View.GONE);
            adChoiceView.setVisibility(View.GONE);
            sponsoredByView.setVisibility(View.GONE);
            installNowView.setVisibility(View.GONE);

            // remove rules of install now for reassignment
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        }

    }

    /**
     * Converts the dp value to pixels and sets it as the right margin of both the title and the
     * source wrapper; a view without layout params is skipped.
     */
    private void applyRightMargin(int rightMarginInDp) {
        ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        if (titleLayoutParams != null) {
            titleLayoutParams.rightMargin = DisplayUtils.dpToPx(getContext(), rightMarginInDp);
        }
        ViewGroup.MarginLayoutParams sourceWrapperLayoutParams = (ViewGroup.MarginLayoutParams) sourceWrapper.getLayoutParams();
        if (sourceWrapperLayoutParams != null) {
            sourceWrapperLayoutParams.rightMargin = DisplayUtils.dpToPx(getContext(), rightMarginInDp);
        }
    }

    /**
     * Update the thumbnail image icon to determine if there is a video or slide show in the article
     */
    private void updateThumbnailDescriptor(Content content) {
        // Slideshow is checked first, so an item flagged as both slideshow and video gets the
        // slideshow badge and description.
        if (content.isSlideShow()) {
            thumbnailDescriptorView.setBackgroundResource(R.drawable.icn_slide_article_dense_view);
            thumbnailDescriptorView.setVisibility(View.VISIBLE);
            contentDescriptionView.setContentDescription(getResources().getString(R.string.slide_show_desc));
        } else if (content.isVideo()) {
            thumbnailDescriptorView.setBackgroundResource(R.drawable.icn_video_article_dense_view);
            thumbnailDescriptorView.setVisibility(View.VISIBLE);
            contentDescriptionView.setContentDescription(getResources().getString(R.string.video_desc));
        } else {
            thumbnailDescriptorView.setVisibility(View.GONE);
            contentDescriptionView.setContentDescription(getResources().getString(R.string.thumbnail_image_desc));
        }
    }

    @Override
    public void update(Observable observable, Object obj) {
        // Only a ContentUpdate marked read changes the row; other notifications are ignored, and
        // nothing here switches a row back to unread colors.
        if (obj instanceof ContentUpdate) {
            ContentUpdate contentUpdate = (ContentUpdate) obj;
            if (contentUpdate != null && contentUpdate.isRead()) {
                setReadColors();
            }
        }
    }

    public void setReadColors() {
        // Builds a ColorStateList from the XML resource and applies it to both title and source.
        // On a parse or IO error the error is logged and the old colors stay; the parser is closed
        // in all cases.
        XmlResourceParser xml = getResources().getXml(R.drawable.streamactivity_topic_read_textcolor);
        try {
            ColorStateList colorValues = ColorStateList.createFromXml(getResources(), xml);
            titleView.setTextColor(colorValues);
            sourceView.setTextColor(colorValues);
        } catch (XmlPullParserException xppe) {
            Log.e("DenseRowView", "setReadColors", xppe);
        } catch (IOException ioe) {
            Log.e("DenseRowView", "setReadColors", ioe);
        } finally {
            xml.close();
        }
    }

    public void setUnreadColors() {
        // Title and source use two different resources. The first parser is closed before the
        // variable is reused, and the finally block closes whichever parser the variable holds
        // last.
        XmlResourceParser xml = getResources().getXml(R.drawable.streamactivity_topic_textcolor);
        try {
            ColorStateList colorValues = ColorStateList.createFromXml(getResources(), xml);
            titleView.setTextColor(colorValues);
            xml.close();

            xml = getResources().getXml(R.drawable.streamactivity_publisher_textcolor);
            colorValues = ColorStateList.createFromXml(getResources(), xml);
            sourceView.setTextColor(colorValues);
        } catch (XmlPullParserException xppe) {
            Log.e("DenseRowView", "setReadColors", xppe);
        } catch (IOException ioe) {
            Log.e("DenseRowView", "setReadColors", ioe);
        } finally {
            xml.close();
        }
    }

    /**
     * Returns the item from the last bind, or null if the row has never been bound.
     */
    public Content getContent() {
        return this.content;
    }

}
