package com.yahoo.mobile.client.android.homerun.view.content;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * A tap on an events video's thumbnail plays the video at the address that the view was bound
 * with, in the player that the system offers for it.
 */
class VideoThumbnailClickListener implements View.OnClickListener {
    private final EventsVideoView view;
    private final String videoUrl;

    VideoThumbnailClickListener(EventsVideoView view, String videoUrl) {
        this.view = view;
        this.videoUrl = videoUrl;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(videoUrl), "video/*");
        view.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
