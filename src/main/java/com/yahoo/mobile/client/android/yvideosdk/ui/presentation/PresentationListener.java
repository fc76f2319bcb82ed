/*
 * Declares the callbacks about a VideoPresentation: paired push, pop and transition events, each
 * naming the other presentation involved, and content-state changes carrying the new and previous
 * state as ints. Base gives every callback an empty body, so a listener overrides only the events
 * it needs. ActivityBase also keeps the context it was built with and resolves the hosting
 * Activity from that context on each call.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.app.Activity;
import android.content.Context;

import com.yahoo.mobile.client.android.yvideosdk.util.ActivityUtil;

/**
 * Told by a {@link VideoPresentation} as it is pushed over or popped back to another presentation,
 * as its transitions run, and as its content's state changes.
 */
public interface PresentationListener {

    void onPushing(VideoPresentation presentation, VideoPresentation from);

    void onPushed(VideoPresentation presentation, VideoPresentation from);

    void onPushingFrom(VideoPresentation presentation, VideoPresentation next);

    void onPopping(VideoPresentation presentation, VideoPresentation to);

    void onPopped(VideoPresentation presentation, VideoPresentation to);

    void onPoppedTo(VideoPresentation presentation, VideoPresentation next);

    void onTransitioningTo(VideoPresentation presentation, VideoPresentation from);

    void onTransitionedTo(VideoPresentation presentation, VideoPresentation from);

    void onTransitioningFrom(VideoPresentation presentation, VideoPresentation to);

    void onTransitionedFrom(VideoPresentation presentation, VideoPresentation to);

    /**
     * Both states are passed, so a listener can react to a specific change without tracking the
     * previous state itself.
     */
    void onContentStateChanged(VideoPresentation presentation, int contentState, int prevContentState);

    /** Does nothing on any event; subclasses override what they need. */
    class Base implements PresentationListener {
        /**
         * The bodies are empty, so an event a subclass does not override is silently dropped.
         */
        @Override
        public void onPushing(VideoPresentation presentation, VideoPresentation from) {}

        @Override
        public void onPushed(VideoPresentation presentation, VideoPresentation from) {}

        @Override
        public void onPushingFrom(VideoPresentation presentation, VideoPresentation next) {}

        @Override
        public void onPopping(VideoPresentation presentation, VideoPresentation to) {}

        @Override
        public void onPopped(VideoPresentation presentation, VideoPresentation to) {}

        @Override
        public void onPoppedTo(VideoPresentation presentation, VideoPresentation next) {}

        @Override
        public void onTransitioningTo(VideoPresentation presentation, VideoPresentation from) {}

        @Override
        public void onTransitionedTo(VideoPresentation presentation, VideoPresentation from) {}

        @Override
        public void onTransitioningFrom(VideoPresentation presentation, VideoPresentation to) {}

        @Override
        public void onTransitionedFrom(VideoPresentation presentation, VideoPresentation to) {}

        @Override
        public void onContentStateChanged(VideoPresentation presentation, int contentState, int prevContentState) {}
    }

    /** A {@link Base} that knows the activity the presentation is shown in. */
    class ActivityBase extends Base {
        private final Context mContext;

        public ActivityBase(Context context) {
            // The context is stored as given, which may be a wrapper; it is only unwrapped later,
            // in getActivity.
            mContext = context;
        }

        public Activity getActivity() {
            // Resolved on every call rather than cached. scanForActivity unwraps ContextWrapper
            // layers until it reaches an Activity. It returns null when mContext is null or the
            // chain ends at a context that is not an Activity, such as an application context, so
            // callers must handle null.
            return ActivityUtil.scanForActivity(mContext);
        }
    }
}
