/*
 * Shows a single video full screen. launch checks that a UUID was given and starts the activity
 * with it as an intent extra. onCreate reads the extras back, picks the UUID or else a URL, and
 * hands a container view with fullscreen input options to an inline autoplay manager. The manager
 * created there is then driven by the pause and resume callbacks, so those callbacks rely on
 * onCreate having reached the manager setup.
 */
package com.yahoo.doubleplay.video.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.manager.InlineAutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.InlineVideoPresentation;

import app.shared.core.common.ui.activity.BaseActivity;

import java.util.Locale;

public class VideoActivity extends BaseActivity {

    public String videoUuid;
    public String videoUrl;

    public InlineAutoPlayManager autoPlayManager;

    /**
     * Rejects a null or empty UUID with IllegalArgumentException before anything starts; the URL
     * slot is always left empty from here.
     */
    public static void launch(Context context, @NonNull String videoUuid) {
        if (TextUtils.isEmpty(videoUuid)) {
            throw new IllegalArgumentException(String.format(Locale.ROOT,
                    "%s must be created with valid video UUID argument.", VideoActivity.class.getSimpleName()));
        }
        context.startActivity(getLaunchIntent(context, videoUuid, null));
    }

    /**
     * Each extra is added only when it is non-empty, so onCreate sees a missing key rather than an
     * empty string.
     */
    private static Intent getLaunchIntent(Context context, String videoUuid, String videoUrl) {
        Intent intent = new Intent(context, VideoActivity.class);
        if (!TextUtils.isEmpty(videoUuid)) {
            intent.putExtra("com.yahoo.mobile.client.android.yahoo.Video.VIDEO_UUID",  videoUuid);
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            intent.putExtra("com.yahoo.mobile.client.android.yahoo.Video.VIDEO_URL",  videoUrl);
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(R.layout.activity_video);

        // A missing intent or empty extras leave both fields null, which the next check treats as
        // nothing to play.
        Bundle extras = getIntent() != null? getIntent().getExtras() : null;

        if (extras != null && !extras.isEmpty()) {
            videoUuid = extras.getString("com.yahoo.mobile.client.android.yahoo.Video.VIDEO_UUID");
            videoUrl = extras.getString("com.yahoo.mobile.client.android.yahoo.Video.VIDEO_URL");
        }

        // Without either identifier, or without the container in the layout, the activity closes
        // itself instead of starting playback.
        if (TextUtils.isEmpty(videoUuid) && TextUtils.isEmpty(videoUrl)) {
            finish();
            return;
        }

        FrameLayout container = (FrameLayout) findViewById(R.id.video_container);

        if (container == null) {
            finish();
            return;
        }

        InputOptions options = null;
        // The UUID takes precedence: when both are present, only the UUID goes into the options.
        if (!TextUtils.isEmpty(videoUuid)) {
            options = InputOptions.builder().videoUUid(videoUuid).experienceName("fullscreen").build();
        } else if (!TextUtils.isEmpty(videoUrl)) {
            options = InputOptions.builder().videoUrl(videoUrl).experienceName("fullscreen").build();
        }

        autoPlayManager = new InlineAutoPlayManager(this);
        autoPlayManager.setAutoplayEnabled(true);
        autoPlayManager.setAutoplayNetworkPreference(2);

        // The container is registered with its options first; then the manager is pointed at the
        // same container and asked to refresh the presentations it manages.
        InlineVideoPresentation presentation =
                (InlineVideoPresentation) autoPlayManager.startManagingPresentation(
                        container, options);
        autoPlayManager.setContainer(container);
        autoPlayManager.updatePresentations();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle callbacks are forwarded to the manager created in onCreate.
        autoPlayManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        autoPlayManager.onResume();
    }
}
