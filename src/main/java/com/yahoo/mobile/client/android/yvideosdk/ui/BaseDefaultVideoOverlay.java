package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yvideosdk.interfaces.PlaybackInterface;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * An overlay which contains the most basic reusable state logic. This
 * base class does include the standard <code>@LayoutRes</code> logic, so the
 * {@link #onLoadStateChanged(int)} method should be referred to for any UI
 * updates.
 */
@Deprecated
public abstract class BaseDefaultVideoOverlay implements YCustomOverlay {
    public static final String TAG = BaseDefaultVideoOverlay.class.getSimpleName();

    // Load states: 0 idle, 1 inflated, 2 loading, 3 complete, 4 reset
    private int mLoadState;
    // Load results: 0 none, 1 failure, 2 success
    private int mLoadResult;
    private final PlaybackInterface mPlaybackInterface;

    private View mView;

    /**
     * Without a playback interface, retryPlayback and startPlayback only change the load state.
     */
    public BaseDefaultVideoOverlay() {
        this(null);
    }

    public BaseDefaultVideoOverlay(final PlaybackInterface playbackInterface) {
        mPlaybackInterface = playbackInterface;
        mLoadState = 0;
        mLoadResult = 0;
    }

    /**
     * @param view The inflated view from {@link #getLayoutResId()}
     */
    abstract public void onViewInflated(@NonNull View view);

    @LayoutRes
    abstract public int getLayoutResId();

    @Override
    public void onLoadStarted() {
        setLoadState(2);
    }

    @Override
    public void onLoadComplete(final boolean success) {
        // The result is set before the state so onLoadStateChanged for state 3 already sees the
        // new result.
        setLoadResult(success ? 2 : 1);
        setLoadState(3);
    }

    @Override
    public void onReset() {
        // Clearing the result comes before the state change for the same reason as in
        // onLoadComplete.
        setLoadResult(0);
        setLoadState(4);
    }

    @Override
    public View getView() {
        return mView;
    }

    /**
     * This function is called when the current load state has changed. Implementers of this class
     * should handle the UI of the overlay here.
     *
     * If possible, initial UI setup should be done in {@link #onViewInflated(View)}. This avoids
     * unnecessary UI updates on the cached view when a UI state has changed since.
     *
     * @param loadState The current load state.
     */
    public void onLoadStateChanged(int loadState) {
        Log.i(TAG, "onLoadStateChanged - State: " + String.valueOf(loadState));
    }

    /**
     * @see YCustomOverlay#inflate(LayoutInflater, ViewGroup)
     */
    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        // Keep the view so that getView() can return it
        mView = inflater.inflate(getLayoutResId(), container, false);
        // Subclasses get the view before any state change, so onLoadStateChanged triggered below
        // can already use their widgets.
        onViewInflated(mView);

        // Moves to 1 only from the initial idle state; an overlay inflated again after loading
        // keeps its current state.
        if (mLoadState == 0) {
            setLoadState(1);
        }
    }

    public int getLoadState() {
        return mLoadState;
    }

    private void setLoadState(int loadState) {
        // Repeated transitions to the same state are ignored, so onLoadStateChanged fires only on
        // real changes.
        if (loadState == mLoadState) {
            return;
        }

        mLoadState = loadState;
        onLoadStateChanged(loadState);
    }

    public int getLoadResult() {
        return mLoadResult;
    }

    private void setLoadResult(int loadResult) {
        if (loadResult == mLoadResult) {
            return;
        }

        mLoadResult = loadResult;
    }

    public void retryPlayback() {
        // The state change and its UI update happen before the playback call.
        setLoadState(2);

        if (mPlaybackInterface != null) {
            mPlaybackInterface.retry();
        }
    }

    public void startPlayback() {
        setLoadState(2);

        if (mPlaybackInterface != null) {
            mPlaybackInterface.play();
        }
    }

    /**
     * Returns the error code from the last fatal error callback.
     *
     * @return the error status code, or an empty string when there is no playback interface.
     */
    public String getErrorStatusCode() {
        // An empty string falls through every explicit code match in callers.
        return mPlaybackInterface != null ? mPlaybackInterface.getFatalErrorStatusCode() : "";
    }

    /**
     * Returns whether location information is available.
     *
     * @return true if valid location data is available, false otherwise.
     */
    public boolean hasLocation() {
        return mPlaybackInterface != null && mPlaybackInterface
                .hasLocation();
    }
}
