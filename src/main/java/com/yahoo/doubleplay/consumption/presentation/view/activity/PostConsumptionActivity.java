/*
 * Hosts one post-details screen in fullscreen immersive mode. startPostConsumption packs the
 * caller's post and stream fields into intent extras and starts the activity for a result.
 * onCreate reads the same keys back, gathers them in a PostDetailsArguments.Builder, and hands the
 * resulting PostDetailsArguments to a new PostDetailsFragment as its only argument. The fragment
 * is created only while the container is empty, so a recreated activity keeps the fragment the
 * FragmentManager restored. Back navigation also rebuilds the parent screen when the intent
 * carries the FROM_NOTIFICATION flag.
 */
package com.yahoo.doubleplay.consumption.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yahoo.doubleplay.postdetails.presentation.model.PostDetailsArguments;
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;
import com.yahoo.doubleplay.tracking.PushNotificationTracker;
import com.yahoo.mobile.client.android.yahoo.R;

import lib.core.news.common.ui.activity.BaseActivity;
import lib.core.news.stream.presentation.view.fragment.PostDetailsFragment;
import lib.core.shared.platform.base.app.result.ActivityResultListener;

/**
 * Implementing ActivityResultListener lets other objects push activity results into this activity
 * through deliverActivityResult.
 */
public class PostConsumptionActivity extends BaseActivity implements ActivityResultListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        // The flags give sticky immersive mode, with content laid out behind the system bars at a
        // stable size and the status bar hidden. onWindowFocusChanged applies the same set again,
        // so the two must be changed together.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_post_consumption);

        final Intent intent = getIntent();
        // A null state means the first creation rather than a rebuild after rotation or process
        // restore. Notification tracking params are attached only then, so a recreated activity
        // does not attach them again.
        final boolean shouldTrackNotification = savedInstanceState == null;
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation this finds the fragment the FragmentManager restored. The cast assumes
        // the container only ever holds a PostDetailsFragment.
        PostDetailsFragment postConsumptionFragment =
                (PostDetailsFragment) fragmentManager.findFragmentById(R.id.post_consumption_fragment_container);

        if (postConsumptionFragment == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle bundle = intent.getExtras();
            // Absent keys fall back to the given defaults: an empty string for text, 0 for ints
            // and false for flags. startPostConsumption never writes
            // FROM_BREAKING_NEWS_NOTIFICATION, so launches through it read false here.
            String postUuid = bundle.getString("com.yahoo.mobile.client.android.yahoo.PostDetails.UUID", "");
            String postContentId = bundle.getString("com.yahoo.mobile.client.android.yahoo.PostDetails.CONTENT_ID", "");
            String embedArticleUrl = bundle.getString(
                    "com.yahoo.mobile.client.android.yahoo.PostDetails.ARTICLE_EMBED_LINK_URL", "");
            int commentsViewState = bundle.getInt(
                    "com.yahoo.mobile.client.android.yahoo.PostDetails.COMMENTS_VIEW_STATE", 0);
            boolean consumptionDragEnabled = bundle.getBoolean(
                    "com.yahoo.mobile.client.android.yahoo.PostDetails.CONSUMPTION_DRAG_ENABLED", false);
            boolean fromBreakingNews = bundle.getBoolean(
                    "com.yahoo.mobile.client.android.yahoo.PostDetails.FROM_BREAKING_NEWS_NOTIFICATION", false);
            String streamName = bundle.getString("com.yahoo.mobile.client.android.yahoo.PostDetails.STREAM_NAME", "");
            String origin = bundle.getString("com.yahoo.mobile.client.android.yahoo.PostDetails.ORIGIN", "");
            boolean autoPlayEnabled = bundle.getBoolean(
                    "com.yahoo.mobile.client.android.yahoo.PostDetails.AUTO_PLAY_ENABLED", false);
            // STREAM_POSITION has no default and yields null when absent.
            // HORIZONTAL_STREAM_POSITION yields 0 when absent.
            StreamPosition streamPosition = bundle.getParcelable(
                    "com.yahoo.mobile.client.android.yahoo.PostDetails.STREAM_POSITION");
            int horizontalStreamPosition = bundle.getInt(
                    "com.yahoo.mobile.client.android.yahoo.PostDetails.HORIZONTAL_STREAM_POSITION");

            // The constructor takes the three required values. The optional fields are assigned
            // directly on the builder before it is passed to the PostDetailsArguments constructor.
            PostDetailsArguments.Builder builder =
                    new PostDetailsArguments.Builder(commentsViewState, fromBreakingNews, postUuid);
            builder.postContentId = postContentId;
            builder.articleEmbedLinkUrl = embedArticleUrl;
            builder.consumptionDragEnabled = consumptionDragEnabled;
            builder.autoPlayEnabled = autoPlayEnabled;
            builder.streamName = streamName;
            builder.origin = origin;
            builder.streamPosition = streamPosition;
            builder.horizontalStreamPosition = horizontalStreamPosition;

            // getParamsFromIntent is called twice here; the field is only set when the first
            // call returned non-null, so a null result leaves the builder's own default in place.
            if (shouldTrackNotification &&
                    PushNotificationTracker.getParamsFromIntent(intent) != null) {
                builder.notificationTrackingParams = PushNotificationTracker.getParamsFromIntent(intent);
            }

            PostDetailsArguments postDetailsArguments = new PostDetailsArguments(builder);

            postConsumptionFragment = new PostDetailsFragment();
            Bundle postUuidBundle = new Bundle();
            // Although the key is named POST_UUID, the value stored under it is the whole
            // PostDetailsArguments parcelable, and the fragment has to read it back under this
            // exact key.
            postUuidBundle.putParcelable("com.yahoo.mobile.client.android.yahoo.StreamConsumption.POST_UUID",
                    postDetailsArguments);
            postConsumptionFragment.setArguments(postUuidBundle);
            // commit only schedules the transaction, so the fragment is attached later on the main
            // thread, not before onCreate returns.
            transaction.add(R.id.post_consumption_fragment_container, postConsumptionFragment).commit();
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
    public void onBackPressed() {
        // The base call runs first and normally finishes this activity. Only a launch flagged
        // FROM_NOTIFICATION then goes on to the declared parent activity.
        super.onBackPressed();
        if (getIntent().getBooleanExtra("com.yahoo.mobile.client.android.yahoo.PostDetails.FROM_NOTIFICATION", false)) {
            final Intent upIntent = NavUtils.getParentActivityIntent(this);
            // As task root there is no screen underneath, so TaskStackBuilder builds the parent
            // stack and starts it. Otherwise navigateUpTo returns to the parent already in the
            // task.
            if (isTaskRoot()) {
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(upIntent)
                        .startActivities();
            } else {
                NavUtils.navigateUpTo(this, upIntent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Results delivered this way go through onActivityResult, so they take the same path as
     * results the framework delivers.
     */
    @Override
    public void deliverActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The keys written here must match the ones onCreate reads. The result comes back to the
     * caller's onActivityResult under requestCodeConsumeActivity.
     */
    public static void startPostConsumption(final Activity activity,
                                            String streamName,
                                            String postUuid,
                                            String postContentId,
                                            String articleEmbedLinkUrl,
                                            int commentsViewState,
                                            boolean enableConsumptionDrag,
                                            String origin,
                                            boolean enableAutoPlay,
                                            StreamPosition streamPosition,
                                            int horizontalStreamPosition,
                                            int requestCodeConsumeActivity) {
        final Intent consumptionIntent = new Intent(activity, PostConsumptionActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString("com.yahoo.mobile.client.android.yahoo.PostDetails.UUID", postUuid);
        bundle.putString("com.yahoo.mobile.client.android.yahoo.PostDetails.CONTENT_ID", postContentId);
        bundle.putString("com.yahoo.mobile.client.android.yahoo.PostDetails.ARTICLE_EMBED_LINK_URL", articleEmbedLinkUrl);
        bundle.putString("com.yahoo.mobile.client.android.yahoo.PostDetails.STREAM_NAME", streamName);
        bundle.putString("com.yahoo.mobile.client.android.yahoo.PostDetails.ORIGIN", origin);
        bundle.putInt("com.yahoo.mobile.client.android.yahoo.PostDetails.COMMENTS_VIEW_STATE", commentsViewState);
        bundle.putBoolean("com.yahoo.mobile.client.android.yahoo.PostDetails.CONSUMPTION_DRAG_ENABLED",
                enableConsumptionDrag);
        bundle.putBoolean("com.yahoo.mobile.client.android.yahoo.PostDetails.AUTO_PLAY_ENABLED", enableAutoPlay);
        bundle.putParcelable("com.yahoo.mobile.client.android.yahoo.PostDetails.STREAM_POSITION", streamPosition);
        bundle.putInt("com.yahoo.mobile.client.android.yahoo.PostDetails.HORIZONTAL_STREAM_POSITION",
                horizontalStreamPosition);
        consumptionIntent.putExtras(bundle);
        activity.startActivityForResult(consumptionIntent, requestCodeConsumeActivity);
    }
}
