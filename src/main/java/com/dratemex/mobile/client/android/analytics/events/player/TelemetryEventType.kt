/*
 * Maps each kind of telemetry event to the string used as its event name, and to a flag saying
 * whether it may be sent while an ad is playing. Event classes call toString on an entry to get
 * their name, so the lowercase string, not the constant's name, is what leaves the enum. A
 * companion map, filled once from every entry, lets fromString turn a received name back into its
 * entry regardless of case, with OTHERS as the fallback.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import java.util.Locale

/**
 * mStringValue is what toString returns. canSendWhilePlayingAd defaults to false, so only entries
 * that pass true as a second argument report true.
 */
enum class TelemetryEventType(private val mStringValue: String,
                              private val canSendWhilePlayingAd: Boolean = false) {
    AD_OVERLAY_INFO("ad_overlay_info"),
    PLAYER_REQUESTED("player_requested"),
    PLAYER_INITIALIZED("player_initialized"),
    PLAYER_LOADED("player_loaded"),
    PLAYER_SIZE_AVAILABLE("player_size_available"),
    VIDEO_PREPARING("player_preparing"),
    VIDEO_PREPARED("player_prepared"),
    PLAYER_RELEASED("player_released"),
    PLAYBACK_BEGUN("playback_begun"),
    PLAYBACK_NOT_STARTED_AFTER_THRESHOLD("playback_not_started_after_threshold"),
    PLAYING("playing"),
    BUFFER_START("buffer_start"),
    BUFFER_FINISH("buffer_finish"),
    CONTENT_CHANGED("content_changed", true), //Allow content_changed as part of ad tracking
    FIRSTFRAME_RENDERED("firstframe_rendered", true),
    OM_DISABLED("om_disabled", true),
    USER_INTENT_TO_PLAY("user_intent_to_play"),
    VIDEO_STARTED("video_started"),
    VIDEO_PROGRESS("video_progress"),
    VIDEO_REQUEST("video_request"),
    VIDEO_STALLED("video_stalled"),
    VIDEO_BIT_RATE_CHANGED("video_bitrate_changed"),
    VIDEO_RESUMED("video_resumed"),
    VIDEO_COMPLETED("video_completed"),
    VIDEO_INCOMPLETE("video_incomplete"),
    VIDEO_INCOMPLETE_WITH_BREAK_ITEM("video_incomplete_with_break_item"),
    VIDEO_ABR("video_abr"),
    VIDEO_SYNC("video_sync"),
    SYNC_DEBUG_INFO("sync_debug_info"),
    METADATA_OUTPUT("metadata_output"),
    NETWORK_REQUEST("network_request"),
    VIDEO_API("v_api"),
    CLEAR_VIDEO_SURFACE("clear_video_surface"),
    EXTRA_COMMON_PARAMS("extra_common_params"),
    PLAYBACK_STATE_CHANGED("Plaback", true),
    PLAY_REQUESTED("play_requested", true),
    PAUSE_REQUESTED("pause_requested", true),
    SURFACE_CHANGED("surface_changed"),
    CONTAINER_LAYOUT_CHANGED("container_layout_changed", true),
    POPOUT_BEGIN("popout_begin", true),
    NOT_IN_POPOUT("not_in_popout", true),
    CONTAINER_VIEW_CHANGED("container_view_changed", true),
    SEEK_REQUESTED("seek_requested"),
    SEEK_COMPLETED("seek_completed"),
    LIVE_IN_STREAM_BREAK_ITEM_CREATED("live_in_stream_break_item_created", true),
    LIVE_IN_STREAM_BREAK_ITEM_STARTED("live_in_stream_break_item_started", true),
    LIVE_IN_STREAM_BREAK_ITEM_ENDED("live_in_stream_break_item_ended", true),
    VOLUME_CHANGE("vol_change", true),
    VOLUME_CHANGE_OM("vol_change_om", true),
    VIDEO_ERROR("error"),
    VIDEO_OM_ERROR("error_om"),
    VIDEO_WARN("warn"),
    OM_AD_EVENT("om_ad_event"),
    AD_LOADER_INITIALIZED("ad_loader_initialized"),
    AD_BREAK_EVENT("ad_break_event", true),
    AD_COMPLETE_EVENT("ad_complete_event", true),
    IMA_CONTENT_RESUME_EVENT("ima_content_resume_event", true),
    SSAI_META_EVENT("ssai_meta", true),
    AD_START_EVENT("ad_start", true),
    AD_MORE_INFO_TAP_EVENT("ad_click", true),
    AD_SKIP_TAP_EVENT("ad_skip", true),
    AD_ERROR_EVENT("ad_error", true),
    SCREEN_MODE_EVENT("screen_mode", true),
    WEBVIEW_CREATED_EVENT("webview_created_event", true),
    MORE_INFO_VIEW_CREATED_EVENT("moreinfo_view_created_event", true),
    CLOSED_CAPTION_SETTING_EVENT("closed_caption_setting", true),
    CLOSED_CAPTION_AVAILABLE_EVENT("closed_caption_available", true),
    /**
     * OTHERS is also what fromString returns for null or unmatched names.
     */
    OTHERS("non_core"),
    NO_AD_FOUND_EVENT("no_ad_found_event"),
    AD_REQUEST_TIME_OUT_EVENT("ad_request_time_out_event"),
    AD_RESOLUTION_EVENT("ad_resolution_event"),
    AD_PLAY_EVENT("ad_play"),
    AD_STAGE_REACHED_TB("ad_staged_reached_tb"),
    HIDE_CHROME("hide_chrome"),
    OPSS("opss"),
    MUTE_CHANGE("mute_change"),
    VIDEO_ANNOTATION_LOAD_EVENT("va_load"),
    VIDEO_ANNOTATION_READY_EVENT("va_ready"),
    VIDEO_ANNOTATION_DONE_EVENT("va_done"),
    VIDEO_ANNOTATION_INIT_EVENT("va_init"),
    VIDEO_ANNOTATION_ENTER_EVENT("va_enter"),
    VIDEO_ANNOTATION_EXIT_EVENT("va_exit"),
    VIDEO_ANNOTATION_CLICK_EVENT("va_click"),
    VIDEO_ANNOTATION_DISPLAY_EVENT("va_ui"),
    VIDEO_ANNOTATION_ERROR_EVENT("va_error"),
    LIVE_VIDEO_STOPPED("live_video_stopped"),
    AD_RESOLVER_ERROR_EVENT("ad_resolver_error"),
    CAST_CONN_CHANGE_EVENT("cast_conn_change"),
    CAST_INFO_EVENT("cast_info"),
    CAST_WARN_EVENT("cast_warn");

    companion object {
        /**
         * Keys are each entry's upper-cased string value, not its constant name. For example,
         * VIDEO_PREPARING is stored under "PLAYER_PREPARING", so fromString("video_preparing")
         * yields OTHERS.
         */
        private val nameToTypes: MutableMap<String, TelemetryEventType> = HashMap()
        init {
            for (t in values()) {
                // Locale.ROOT keeps upper-casing the same whatever the device locale, so stored
                // keys and looked-up names always agree.
                nameToTypes[t.toString().uppercase(Locale.ROOT)] = t
            }
        }
        @JvmStatic
        fun fromString(string: String?): TelemetryEventType {
            string?.uppercase(Locale.ROOT)?.apply {
                // Because apply is inline, this return leaves fromString itself, so a hit skips
                // the OTHERS fallback.
                nameToTypes[this]?.apply {
                    return this
                }
            }
            return OTHERS
        }
    }
    /**
     * Returns the constructor flag, e.g. true for AD_START_EVENT and false for VIDEO_ERROR.
     */
    fun canSendWhilePlayingAd(): Boolean {
        return canSendWhilePlayingAd
    }
    /**
     * Returns the event name string that getEventName in the event classes relies on; the same
     * value builds the nameToTypes keys.
     */
    override fun toString(): String {
        return mStringValue
    }
}
