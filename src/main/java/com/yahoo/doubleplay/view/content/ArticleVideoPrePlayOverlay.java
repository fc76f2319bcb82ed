/*
 * Provides the overlay a video player shows before playback: a preview image of the video with a
 * centered loading spinner. The player calls createView, which inflates layoutId into previewView
 * without attaching it and then calls onFinishInflate directly to find the preview image, add the
 * hidden spinner and start loading the preview. The ContentSource passed to a constructor supplies
 * the content, so it must be set before createView. The activation and visibility callbacks do
 * nothing.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.services.ServiceLocator;
import com.yahoo.doubleplay.video.ContentSource;
import com.yahoo.mobile.client.android.yvideosdk.ui.VideoOverlay;
import com.yahoo.mobile.common.views.CustomTopCenterImageView;

public class ArticleVideoPrePlayOverlay extends FrameLayout
        implements VideoOverlay {

    /**
     * Root of the inflated overlay, returned by getView; it is not added as a child of this
     * FrameLayout.
     */
    private View previewView;

    /**
     * Null until createView has run.
     */
    CustomTopCenterImageView previewImage;

    private View loadingSpinner;

    /**
     * Default overlay layout; the three-argument constructor replaces it.
     */
    private int layoutId = LayoutIds.article_preplay_overlay;


    /**
     * Read in onFinishInflate, so it must be non-null by then; the attribute-set constructor
     * leaves it null.
     */
    ContentSource content;


    public ArticleVideoPrePlayOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ArticleVideoPrePlayOverlay(Context context, ContentSource content) {
        this(context, null, 0);
        this.content = content;
    }

    public ArticleVideoPrePlayOverlay(Context context, int layoutId, ContentSource content) {
        this(context, null, 0);
        this.layoutId = layoutId;
        this.content = content;
    }

    @Override
    public void onActivated() {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false, so whoever calls getView adds the view to its parent.
        previewView = layoutInflater.inflate(layoutId, viewGroup, false);
        // The child lookups and the spinner setup live in onFinishInflate, so it is called
        // directly once previewView exists.
        onFinishInflate();
    }

    @Override
    public void onDeactivated() {

    }

    @Override
    public View getView() {
        return previewView;
    }

    @Nullable
    public CustomTopCenterImageView getPreviewImageForOverlay() {
        return previewImage;
    }

    /**
     * Does nothing before createView, while the spinner is still null.
     */
    public void setLoadingSpinnerVisibility(int visibility) {
        if (loadingSpinner != null) {
            loadingSpinner.setVisibility(visibility);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Searched inside previewView, not inside this FrameLayout.
        previewImage = (CustomTopCenterImageView) previewView.findViewById(IdRes.ivVideoPreview);
        Content articleContent = content.getContent();


        // previewView is passed only as the inflation parent; the spinner is added below with its
        // own centered FrameLayout params.
        loadingSpinner = LayoutInflater.from(getContext()).inflate(LayoutIds.yahoo_videosdk_view_chrome_progress_buffer, (ViewGroup) previewView, false);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        ((ViewGroup) previewView).addView(loadingSpinner, layoutParams);
        // The spinner starts hidden; setLoadingSpinnerVisibility shows it later.
        setLoadingSpinnerVisibility(GONE);

        // With no content or an empty medium URL, the preview image is never loaded and stays
        // empty.
        if (articleContent != null && !TextUtils.isEmpty(articleContent.getMediumVideoUrl())) {
            // Set the image height and width to adjust for custom top center image view
            previewImage.setImageHeight(articleContent.getImageHeight());
            previewImage.setImageWidth(articleContent.getImageWidth());
            ServiceLocator.getInstance().getImageLoader().loadImage(articleContent.getMediumVideoUrl(),
                    new PreviewLoadCallback(this)
            );
        }
    }


}
