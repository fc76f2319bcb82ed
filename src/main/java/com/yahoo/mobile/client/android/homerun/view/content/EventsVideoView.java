/*
 * Shows a video thumbnail with a play button and a description. The constructor inflates the
 * layout and caches the child views, and bind fills them. bind applies each argument only when it
 * is non-null and non-empty, so an empty argument leaves whatever an earlier bind set.
 */
package com.yahoo.mobile.client.android.homerun.view.content;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.common.util.ImageLoader;

public class EventsVideoView extends RelativeLayout {
    private ImageView thumbnailView;
    private ImageView playButtonView;
    private TextView descriptionView;

    /**
     * Set in setupViews to the constructor's context and left package-visible.
     */
    Context context;

    public EventsVideoView(Context context) {
        super(context);
        setupViews(context);
    }

    private void setupViews(Context context) {
        this.context = context;
        inflate(context, R.layout.events_video_view, this);

        // Retrieve views
        thumbnailView = (ImageView) findViewById(R.id.ivVideoThumbnail);
        playButtonView = (ImageView) findViewById(R.id.ivVideoPlayButton);
        descriptionView = (TextView) findViewById(R.id.tvVideoDescription);
    }

    public void bind(final String videoThumbnailUrl, final String videoDescription, final String videoId) {
        if (videoThumbnailUrl != null && !videoThumbnailUrl.isEmpty()) {
            // The view is tagged with the video id, the same id passed to the loader with the URL.
            thumbnailView.setTag(videoId);
            ImageLoader.getInstance().load(videoThumbnailUrl, thumbnailView, videoId);
        }

        if (videoDescription != null && !videoDescription.isEmpty()) {
            descriptionView.setText(videoDescription);
        }

        if (videoId != null && !videoId.isEmpty()) {
            // A click handler is attached only when there is an id to give it.
            thumbnailView.setOnClickListener(new VideoThumbnailClickListener(this, videoId));
        }
    }
}
