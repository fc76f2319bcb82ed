/*
 * Shows a StreamConsumptionFragment for a given stream and starting post in fullscreen immersive
 * mode, and reports the post the user ended on. startStreamConsumption writes the StreamSpec and
 * post fields into the intent. onCreate requires that StreamSpec, builds the fragment from the
 * extras only while the container is empty, and logs a notification open on first creation. finish
 * asks the fragment for its current item and, when that item's UUID differs from the starting one,
 * returns it with result code 777.
 */
package com.yahoo.doubleplay.consumption.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

import com.yahoo.doubleplay.stream.domain.StreamSpec;
import com.yahoo.doubleplay.tracking.PushNotificationTracker;
import com.yahoo.mobile.client.android.yahoo.R;

import lib.analytics.event.config.TrackingAction;
import lib.analytics.event.config.TrackingType;
import lib.core.news.common.ui.activity.BaseActivity;
import lib.core.news.common.util.StringUtil;
import lib.core.news.content.domain.model.StreamItem;
import lib.core.news.stream.di.component.StreamComponent;
import lib.core.news.stream.presentation.StreamComponentOwner;
import lib.core.news.stream.presentation.view.fragment.StreamConsumptionFragment;

import java.util.Locale;

public class StreamConsumptionActivity extends BaseActivity implements StreamComponentOwner {
    /**
     * Held for StreamComponentOwner callers. It stays null until setStreamComponent is called,
     * because nothing here creates it.
     */
    public StreamComponent mStreamComponent;

    /**
     * Assigned only when onCreate creates the fragment. On a recreated activity whose fragment was
     * restored it stays null, so finish compares against null.
     */
    public String mPostUuid;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);

        setContentView(R.layout.activity_stream_consumption);

        final Intent intent = getIntent();
        final FragmentManager fragmentManager = getSupportFragmentManager();
        StreamConsumptionFragment streamConsumptionFragment =
                (StreamConsumptionFragment) fragmentManager.findFragmentById(R.id.stream_consumption_fragment_container);
        if (streamConsumptionFragment == null) {
            Bundle bundle = intent.getExtras();
            Parcelable parcelable = null;
            if (bundle != null) {
                // The bundle needs the class loader of StreamSpec to unmarshal that custom
                // Parcelable from the intent extras. Without it, reading the value can fail to
                // find the class.
                bundle.setClassLoader(StreamSpec.class.getClassLoader());
                parcelable = bundle.getParcelable("com.yahoo.mobile.client.android.yahoo.StreamConsumption.STREAM_SPEC");
            }
            // instanceof is false for null as well, so a missing bundle, a missing key or a value
            // of another type all throw. The message then reads "StreamConsumptionActivity must be
            // created with valid StreamSpec argument."
            if (!(parcelable instanceof StreamSpec)) {
                throw new IllegalStateException(String.format(Locale.ROOT,
                        "%s must be created with valid %s argument.",
                        StreamConsumptionActivity.class.getSimpleName(), StreamSpec.class.getSimpleName()));
            }
            final StreamSpec streamSpec = (StreamSpec) parcelable;

            // The ints have no default here and read 0 when absent. The booleans read false when
            // absent.
            int consumptionType = bundle.getInt(
                    "com.yahoo.mobile.client.android.yahoo.StreamConsumption.STREAM_CONSUMPTION_TYPE");
            mPostUuid = bundle.getString("com.yahoo.mobile.client.android.yahoo.StreamConsumption.POST_UUID");
            int streamCommentViewState = bundle.getInt(
                    "com.yahoo.mobile.client.android.yahoo.StreamConsumption.COMMENTS_VIEW_STATE");
            boolean fromBreakingNews = bundle.getBoolean(
                    "com.yahoo.mobile.client.android.yahoo.StreamConsumption.FROM_BREAKING_NEWS_NOTIFICATION", false);
            boolean isAutoPlayEnabled = bundle.getBoolean(
                    "com.yahoo.mobile.client.android.yahoo.StreamConsumption.ENABLE_AUTO_PLAY", false);
            streamConsumptionFragment =
                    StreamConsumptionFragment.newInstance(
                            streamSpec, mPostUuid, streamCommentViewState, consumptionType, fromBreakingNews, isAutoPlayEnabled, true);
            fragmentManager.beginTransaction()
                    .add(R.id.stream_consumption_fragment_container, streamConsumptionFragment)
                    .commit();
        }

        // Track notification only on first load.
        final boolean shouldTrackNotification = savedInstanceState == null;
        if (shouldTrackNotification) {
            // Each first creation wraps the activity's analytics tracker in a new
            // PushNotificationTracker and passes it the launching intent.
            final PushNotificationTracker trackNotification = new PushNotificationTracker(getAnalyticsTracker());
            trackNotification.trackNotificationOpen(getIntent());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Restore immersive mode once the window regains focus.
            final Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public void finish() {
        // This runs on every finish, including the one triggered by super.onBackPressed. setResult
        // has to come before super.finish for the caller to receive it.
        final FragmentManager fragmentManager = getSupportFragmentManager();
        StreamConsumptionFragment streamConsumptionFragment =
            (StreamConsumptionFragment) fragmentManager.findFragmentById(R.id.stream_consumption_fragment_container);
        if (streamConsumptionFragment != null) {
            StreamItem currentStreamItem = streamConsumptionFragment.getCurrentStreamItem();
            // For example, opened on post "a" and left on "b", the caller gets 777 with "b" in the
            // CONSUMPTION_CURRENT_STREAM_ITEM extra. Left on "a", or with no current item, no
            // result is set here.
            if (currentStreamItem != null && !StringUtil.areEqual(currentStreamItem.getUuid(), mPostUuid)) {
                final Intent intent = new Intent();
                intent.putExtra("com.yahoo.mobile.client.android.yahoo.StreamConsumption.CONSUMPTION_CURRENT_STREAM_ITEM",
                        currentStreamItem.getUuid());
                setResult(777, intent);
            }
        }

        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is logged after the base call has already finished the activity and set any
        // result.
        getAnalyticsTracker().logEvent("article_back_button_click", TrackingType.STANDARD, TrackingAction.TAP);
    }

    @Override
    public StreamComponent getStreamComponent() {
        return mStreamComponent;
    }

    @Override
    public void setStreamComponent(final StreamComponent component) {
        mStreamComponent = component;
    }

    /**
     * FLAG_ACTIVITY_NO_ANIMATION suppresses the opening transition. setFlags replaces any flags
     * already on the intent. FROM_BREAKING_NEWS_NOTIFICATION is always false on this path.
     */
    public static void startStreamConsumption(final Activity activity,
                                              final StreamSpec streamSpec,
                                              final String postUuid,
                                              final int commentsViewState,
                                              final int streamConsumptionType,
                                              final boolean autoPlay,
                                              final int requestCode) {
        final Intent consumptionIntent = new Intent(activity, StreamConsumptionActivity.class);
        consumptionIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        consumptionIntent.putExtra("com.yahoo.mobile.client.android.yahoo.StreamConsumption.STREAM_SPEC", streamSpec);
        consumptionIntent.putExtra("com.yahoo.mobile.client.android.yahoo.StreamConsumption.POST_UUID", postUuid);
        consumptionIntent.putExtra("com.yahoo.mobile.client.android.yahoo.StreamConsumption.COMMENTS_VIEW_STATE",
                commentsViewState);
        consumptionIntent.putExtra("com.yahoo.mobile.client.android.yahoo.StreamConsumption.STREAM_CONSUMPTION_TYPE",
                streamConsumptionType);
        consumptionIntent.putExtra(
                "com.yahoo.mobile.client.android.yahoo.StreamConsumption.FROM_BREAKING_NEWS_NOTIFICATION", false);
        consumptionIntent.putExtra("com.yahoo.mobile.client.android.yahoo.StreamConsumption.ENABLE_AUTO_PLAY", autoPlay);
        activity.startActivityForResult(consumptionIntent, requestCode);
    }
}
