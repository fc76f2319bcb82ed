/*
 * Hosts an ad's video inside a container and reports clicks and long clicks to an ad action
 * handler. Each bind removes the previously hosted video view from the container, fetches the
 * video view for the ad's video id from the ad's video manager, and moves it into the container,
 * first detaching it from any other parent. The shorter constructors chain down to the
 * four-argument one, which reads the video height dimension once.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.stream.presentation.adapter.ad.AdActionHandler;
import com.yahoo.doubleplay.stream.presentation.model.Ad;
import com.yahoo.doubleplay.stream.domain.AdVideoManager;

public class DefaultAdVideoView extends RelativeLayout implements ActionHandlerAware<AdActionHandler>, Bindable<Ad> {

    private Ad ad;
    private AdVideoManager adVideoManager;
    private ViewGroup container;
    private VideoView videoView;
    private int position = -1;
    private AdActionHandler actionHandler = AdActionHandler.NONE;
    /**
     * Pixel height read from the ad video view height dimension at construction.
     */
    private final int videoViewHeight;

    public DefaultAdVideoView(Context context) {
        this(context, null);
    }

    public DefaultAdVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultAdVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DefaultAdVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        videoViewHeight = (int) context.getResources().getDimension(R.dimen.ad_video_view_height);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        container = (ViewGroup) findViewById(R.id.ad_video_container);
        // Listeners are only set once a video view has been assigned
        if (videoView != null) {
            setOnClickListener(VideoClickLambda.create(this));
            setOnLongClickListener(VideoLongClickLambda.create(this));
        }
    }

    final void onClick(View view) {
        actionHandler.onAdClick(ad, position);
    }

    final boolean onLongClick(View view) {
        actionHandler.onAdClick(ad, position);
        return true;
    }
    @Override
    public void setActionHandler(AdActionHandler adActionHandler) {
        actionHandler = adActionHandler == null ? AdActionHandler.NONE : adActionHandler;
    }

    @Override
    public void bind(Ad ad, int position) {
        this.ad = ad;
        this.adVideoManager = ad.getAdVideoManager();
        this.position = this.ad.getPosition();
        // The previous video view is removed, and the new one is detached from any old parent
        // before it is added.
        if (videoView != null) {
            // Removing first keeps the container from holding both the old and the new video.
            container.removeView(videoView);
        }
        videoView = (VideoView) adVideoManager.getVideoView(this.ad.getVideoId());
        // With no video for this id the container stays empty, and listeners set by an earlier
        // bind stay in place.
        if (videoView != null) {
            // A view can have only one parent, and adding one that still has a parent throws
            // IllegalStateException; this detach covers a video view still hosted elsewhere.
            if (videoView.getParent() != null) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            container.addView(videoView);
            setOnClickListener(VideoClickLambda.create(this));
            setOnLongClickListener(VideoLongClickLambda.create(this));
        }
    }
}
