package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.content.Context;
import android.view.accessibility.CaptioningManager;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.CaptionStyleCompat;

import java.util.Locale;

/**
 * Follows the system's caption settings (captions on or off, font scale, style, locale) while its
 * sink is resumed, and tells its listener when they change.
 */
public class SystemCaptioningSupport {

    public interface Listener {
        void onEnabledChanged(boolean enabled);

        void onFontScaleChanged(float scale);

        void onUserStyleChanged(CaptionStyleCompat userStyle);

        void onLocaleChanged(Locale locale);
    }

    @Nullable
    private final CaptioningManager mCaptioningManager;
    private final Listener mListener;
    private boolean mListening;

    private final CaptioningManager.CaptioningChangeListener mChangeListener =
            new CaptioningManager.CaptioningChangeListener() {
                @Override
                public void onEnabledChanged(boolean enabled) {
                    mListener.onEnabledChanged(enabled);
                }

                @Override
                public void onFontScaleChanged(float fontScale) {
                    mListener.onFontScaleChanged(fontScale);
                }

                @Override
                public void onUserStyleChanged(CaptioningManager.CaptionStyle userStyle) {
                    mListener.onUserStyleChanged(CaptionStyleCompat.createFromCaptionStyle(userStyle));
                }

                @Override
                public void onLocaleChanged(@Nullable Locale locale) {
                    mListener.onLocaleChanged(locale);
                }
            };

    public SystemCaptioningSupport(Context context, Listener listener) {
        mCaptioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        mListener = listener;
    }

    /** False where the device has no captioning service. */
    public boolean isEnabled() {
        return mCaptioningManager != null && mCaptioningManager.isEnabled();
    }

    /**
     * Starts following the settings and tells the listener the current ones, since they may have
     * changed while paused (in the system's caption settings, for one).
     */
    public void onResume() {
        if (mCaptioningManager == null || mListening) {
            return;
        }
        mCaptioningManager.addCaptioningChangeListener(mChangeListener);
        mListening = true;
        mChangeListener.onEnabledChanged(mCaptioningManager.isEnabled());
        mChangeListener.onFontScaleChanged(mCaptioningManager.getFontScale());
        mChangeListener.onUserStyleChanged(mCaptioningManager.getUserStyle());
        mChangeListener.onLocaleChanged(mCaptioningManager.getLocale());
    }

    public void onPause() {
        if (mListening) {
            mCaptioningManager.removeCaptioningChangeListener(mChangeListener);
            mListening = false;
        }
    }

    public void destroy() {
        onPause();
    }
}
