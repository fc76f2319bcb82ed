/*
 * Pairs each video annotation beacon constant with the short string held in beaconName. The
 * strings take two forms: some carry a va_ prefix, such as va_click and va_error, and others are
 * short bare words, such as idx, seq, ecode and estring.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon

/**
 * Defines properties of video annotation beacons.
 */
internal enum class VideoAnnotationBeacon(val beaconName: String) {
    ANNOTATION_INDEX("idx"),
    ANNOTATION_ACTION("annotationAction"),
    ANNOTATION_CLICK_DATA("annotationClickData"),
    ANNOTATION_TYPE("annotationType"),
    PLAYBACK_TIME("playbackTime"),
    VA_CLICK("va_click"),
    VA_READY("va_ready"),
    HANDLER_URL("url"),
    VA_LOAD("va_load"),
    VA_DONE("va_done"),
    ANNOTATION_COUNT("count"),
    APP_CONTEXT("ctx"),
    VA_INIT("va_init"),
    VA_ENTER("va_enter"),
    ANNOTATION_SEQUENCE("seq"),
    ENTER_OR_EXIT_TIME("e_time"),
    SAPI_START_END_TIME("time"),
    ANNOTATION_DISPLAYED("displayed"),
    ANNOTATION_DISPLAY_MESSAGE("msg"),
    VA_EXIT("va_exit"),
    VA_UI("va_ui"),
    VA_ERROR("va_error"),
    ANNOTATION_ERROR_CODE("ecode"),
    ANNOTATION_ERROR_STRING("estring")
}
