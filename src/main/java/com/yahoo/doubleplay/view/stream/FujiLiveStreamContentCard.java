/*
 * Extends the video card for live-stream items. After the normal video bind, it installs its own
 * title and share listeners. When this card's category filters print the same as the styler's
 * current filters, it stops the player, changes the play icon's visibility and reloads the
 * thumbnail. stopPlayback performs the same stop-and-reload. Detaching drops both listeners, and
 * the next bind recreates the title listener.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.doubleplay.locator.ServiceLocator;
import com.yahoo.doubleplay.manager.CategoryStyler;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;

public class FujiLiveStreamContentCard extends FujiVideoContentCard {
    /**
     * Holds the item from the last bindContent call, set after the superclass bind has finished.
     */
    Content content3;
    LiveStreamShareClickListener shareClickListener;
    private CategoryFilters categoryFilters;
    private CategoryStyler filterSettings;
    private View.OnClickListener clickListener = new LiveStreamTitleClickListener(this);

    public FujiLiveStreamContentCard(Context context, String categoryName, CategoryFilters contentCategoryFilters) {
        super(context, categoryName, contentCategoryFilters);
        this.categoryFilters = contentCategoryFilters;
        this.filterSettings = ServiceLocator.from(context).getCategoryStyler();
    }

    @Override
    public void bindContent(Content content, int position) {
        super.bindContent(content, position);
        this.content3 = content;
        // The listener is recreated here because onDetachedFromWindow clears it.
        if (this.clickListener == null) {
            this.clickListener = new LiveStreamTitleClickListener(this);
        }
        this.titleView.setOnClickListener(this.clickListener);
        // The filters are compared by their string form, so two filter objects count as equal when
        // their toString output matches. The stop runs only while a player is held.
        if (this.videoPlayer != null && TextUtils.equals(this.categoryFilters.toString(), this.filterSettings.getCategoryFilters().toString())) {
            this.videoPlayer.stop();
            this.videoIcon.setVisibility(8);
            loadVideoThumbnail();
        }

        // A new share listener is attached on every bind, replacing the one set by the superclass
        // bind.
        this.shareButton.setOnClickListener(new LiveStreamShareButtonListener(this));
    }

    public void setLiveStreamShareClickListener(LiveStreamShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clickListener = null;
        shareClickListener = null;
    }

    @Override
    public void stopPlayback() {
        if (videoPlayer != null) {
            videoPlayer.stop();
            videoIcon.setVisibility(8);
            loadVideoThumbnail();
        }
    }

    @Override
    public void startPlayback(ViewGroup playbackContainer) {
        videoPlayer.play(playbackContainer, 0.5f);
    }
}
