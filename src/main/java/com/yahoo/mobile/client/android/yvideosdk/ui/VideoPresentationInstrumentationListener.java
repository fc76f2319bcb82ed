package com.yahoo.mobile.client.android.yvideosdk.ui;

import java.util.Map;

/**
 * What a presentation's sinks, view controllers and the cast manager tell the video's
 * instrumentation of the viewer's taps and of casting. The controller hands its instrumentation
 * manager to the sink that shows its content.
 */
public interface VideoPresentationInstrumentationListener {

    /** The extras that the presentation adds to every instrumentation event. */
    void setInstrumentationExtras(Map<String, Object> extras);

    /** The system's closed caption setting as the sink found it. */
    void isClosedCaptionEnabled(boolean enabled);

    /** Whether the content has captions, as the sink learned it. */
    void isClosedCaptionAvailable(boolean available);

    /** The controls were shown ({@code true}) or hidden. */
    void logChromeToggle(boolean visible);

    /** The play/pause button was tapped to play ({@code true}) or to pause. */
    void logPlayPauseTap(boolean play);

    void logVolumeToggleTapped(boolean muted);

    /** The viewer picked another audio language. */
    void logAudioStreamChanged(String fromLanguage, String toLanguage);

    void logAdClick(String adKey);

    /** The ad's landing page could not be opened. */
    void logDeepLinkError(String errorCode, String errorMessage);

    void logCastError(String errorCode, String errorStatus, long durationMs, long positionMs);

    void logCastConnectionStateChanged(boolean connected, long positionMs);
}
