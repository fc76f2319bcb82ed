package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.content.Context;

import com.yahoo.mobile.client.android.yvideosdk.CastPopoutManager;
import com.yahoo.mobile.client.android.yvideosdk.PopOutManager;

/**
 * Told by a presentation's controls when the user asks to zoom in or out, to pop the video out or
 * cast it, or taps the video; its context is the one dialogs and settings screens start from.
 */
public interface PresentationControlListener {

    Context getContext();

    void onZoomInRequested();

    void onZoomOutRequested();

    void onPopOutRequested(PopOutManager popOutManager);

    void onCastRequested(CastPopoutManager castPopoutManager);

    void onClick();

    /** Keeps the given context and ignores every request; subclasses override what they handle. */
    class ContextBase implements PresentationControlListener {
        private final Context mContext;

        public ContextBase(Context context) {
            mContext = context;
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        @Override
        public void onZoomInRequested() {}

        @Override
        public void onZoomOutRequested() {}

        @Override
        public void onPopOutRequested(PopOutManager popOutManager) {}

        @Override
        public void onCastRequested(CastPopoutManager castPopoutManager) {}

        @Override
        public void onClick() {}
    }
}
