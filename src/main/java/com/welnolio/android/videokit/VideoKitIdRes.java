package com.welnolio.android.videokit;

/**
 * The video kit's view ids.
 */
public abstract class VideoKitIdRes {

    public static int video_fragment_container_view = R.id.video_fragment_container_view;
}
