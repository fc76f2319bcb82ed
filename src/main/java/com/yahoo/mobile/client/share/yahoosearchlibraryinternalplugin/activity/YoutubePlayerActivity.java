/*
 * Plays a YouTube video in an embedded player when it can, and otherwise opens the URL in a
 * browser. createIntent puts the URL and referer into the launch intent; onCreate reads them along
 * with an optional query, logs an open event, and either initializes the player view with the
 * configured API key or falls back. When the player starts fresh it loads the extracted video id;
 * when it fails, the fallback starts a browser intent and finishes. canPlayInApp checks the
 * domain, the installed YouTube app version, the enabled flag and the API key.
 */
package com.yahoo.mobile.client.share.yahoosearchlibraryinternalplugin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.yahoo.mobile.client.android.pluginresources.Layouts;
import com.yahoo.mobile.client.share.search.config.ImageLoaders;
import com.yahoo.mobile.client.share.search.util.TextFormatter;
import com.yahoo.mobile.client.share.search.util.Tracker;
import com.yahoo.mobile.client.share.yahoosearchlibraryinternalplugin.browser.BrowserLauncher;

import java.util.HashMap;
import java.util.Map;

public class YoutubePlayerActivity extends YouTubeBaseActivity
    implements YouTubePlayer.OnInitializedListener {

    private String url;
    private String videoId;
    /**
     * Defaults to empty so the browser intent still gets a referer when the extra is absent.
     */
    private String referer = "";
    private String query;
    
    /**
     * Created on the first fallback and shared by every instance.
     */
    private static BrowserLauncher launcher;

    public static Intent createIntent(Context context, final String url, final String referer) {
        Intent intent = new Intent(context, YoutubePlayerActivity.class);
        intent.putExtra("WEB_URL", url);
        intent.putExtra("WEB_REFERER", referer);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {

        // Remove action bar
        this.setTheme(android.R.style.Theme_Light_NoTitleBar);

        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views use it.
        super.onCreate(savedInstance);

        setContentView(Layouts.youtube_player);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle.containsKey("WEB_URL")) {
            url = intent.getStringExtra("WEB_URL");
            // Only youtube.com URLs get a video id; any other domain leaves it null, which forces
            // the browser fallback.
            if ("youtube.com".equals(TextFormatter.getDomain(url))) {
                videoId = extractVideoId(url);
            }
        }

        if (bundle.containsKey("WEB_REFERER")) {
            referer = intent.getStringExtra("WEB_REFERER");
        }
        
        if (bundle.containsKey("WEB_QUERY")) {
            query = intent.getStringExtra("WEB_QUERY");
        }

        trackOpen();

        // videoId is also null when the URL has no v parameter.
        if ((videoId != null) && canPlayInApp(this, url)) {
            // Initialize player
            YouTubePlayerView playerView =
                (YouTubePlayerView) findViewById(com.yahoo.mobile.client.android.pluginresources.Ids.youtube_player_view);
            playerView.initialize(ImageLoaders.getYoutubeApiKey(), this);
        } else {
            fallbackToBrowser();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        trackClose();
        super.onDestroy();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own state, so the video is loaded only on a fresh start.
        if (!wasRestored) {
            player.a(videoId);
        }
    }

    // If the player fails to initialize, open the video in the browser instead.
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        fallbackToBrowser();
    }

    private String extractVideoId(final String url) {
        // Map.get returns null when the URL has no v parameter.
        return TextFormatter.parseQueryParams(url).get("v");
    }

    private void fallbackToBrowser() {
        if (launcher == null) {
            launcher = new BrowserLauncher();
        }
        // finish closes this activity so that pressing back does not return to an empty player
        // screen.
        startActivity(launcher.createBrowserIntent(this.getApplicationContext(), url, referer));
        finish();
    }

    private void trackOpen() {
        Map<String, Object> params = new HashMap<>();
        params.put("sch_url", url);
        // The query is logged only when it is non-empty; createIntent never sets it, so it comes
        // only from callers that add the WEB_QUERY extra.
        if (!TextUtils.isEmpty(query)) {
            params.put("query", query);
        }
        params.put("sch_cmpt", "video player");
        params.put("sch_mthd", "youtube");
        Tracker.logEvent(959513320L, "sch_open_component", params);
    }

    private void trackClose() {
        Map<String, Object> params = new HashMap<>();
        params.put("sch_mthd", "youtube");
        Tracker.logEvent(959513320L, "sch_close_component", params);
    }

    public static boolean canPlayInApp(Context context, final String url) {
        // The && chain stops early, so for domains other than youtube.com the package lookup is
        // never made.
        return "youtube.com".equals(TextFormatter.getDomain(url))
            && isYoutubeAppCompatible(context)
            && ImageLoaders.isYoutubePlayerEnabled()
            && !TextUtils.isEmpty(ImageLoaders.getYoutubeApiKey());
    }

    public static boolean isYoutubeAppCompatible(Context context) {
        boolean isCompatible = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo =
                packageManager.getPackageInfo("com.google.android.youtube", 0);
            // isCompatible stays false when the YouTube app is not installed, because the lookup
            // exception is caught and ignored.
            isCompatible =
                compareVersions(packageInfo.versionName, "4.2.16") >= 0;
        } catch (PackageManager.NameNotFoundException nnfe) {
        }
        return isCompatible;
    }

    /**
     * Compares the dot-separated parts as numbers and treats missing parts as 0: "4.10" against
     * "4.2.16" gives 1 because 10 > 2, and "4.2" equals "4.2.0".
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? versionPart(pa[i]) : 0;
            long y = i < pb.length ? versionPart(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long versionPart(String part) {
        // Everything from the first non-digit onward is cut off, so "16-beta" reads as 16 and
        // "rc1" reads as 0.
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
