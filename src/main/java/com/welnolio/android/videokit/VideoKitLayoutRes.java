package com.welnolio.android.videokit;

/**
 * The video kit's layout resource ids.
 */
public abstract class VideoKitLayoutRes {

    public static int videokit_activity_video = R.layout.videokit_activity_video;
}
