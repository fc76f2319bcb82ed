package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube Android Player API's base activity (a vendor jar that no registry
 * serves; the YouTube player service is not rebuilt): a plain activity that hosts a
 * YouTubePlayerView.
 */
public class YouTubeBaseActivity extends Activity {
}
