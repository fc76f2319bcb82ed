/*
 * Maps each player UI analytics event to the short code used as its event name. toString returns
 * that code, and fromString and fromStringValue turn a code back into a constant, or UNDEFINED if
 * none matches. The event classes call toString to name themselves, so that method and the lookup
 * must use the same code. The nested Params enum holds the keys for the fields these events carry.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui

enum class UiEventType (private val mStringValue: String, private val canSendWhilePlayingAd: Boolean = true) {
    ///exp_update
    EXPERIENCE_UPDATE("exp_update"),
    ///ui_pp
    VIDEO_PLAY_PAUSE_TAP("ui_pp"),
    ///ui_seek
    PLAYBACK_SCRUB("ui_seek"),
    ///ui_skip
    PLAYBACK_SKIP("ui_skip"),
    ///ui_tv
    VOLUME_TAP("ui_tv"),
    ///ui_cv
    VOLUME_CHANGE("ui_cv"),
    ///ui_tc
    CHROME_TOGGLE("ui_tc"),
    ///ui_ft
    FULLSCREEN_TOGGLE("ui_ft"),
    ///ui_cctog
    CAPTIONS_TOGGLE("ui_cctog"),
    ///ui_cclng
    CAPTIONS_LANGUAGE_CHANGE("ui_cclng"),
    ///ui_ccstl
    CAPTIONS_STYLE_CHANGE("ui_ccstl"),
    /// ui_ccstg
    CAPTIONS_SETTINGS_DEEP_LINK_TAP("ui_ccstg"),
    ///ui_fs
    DISPLAY_MODE_TOGGLE("ui_fs"),
    /// ui_esrpl
    REPLAY_TAP("ui_esrpl"),
    ///ui_chrmc
    CAST_TAP("ui_chrmc"),
    /// ui_cstcn
    CAST_CONNECTION("ui_cstcn"),
    /// ui_cstpp
    CAST_PLAY_PAUSE("ui_cstpp"),
    /// ui_cstdvs
    CAST_DEVICE_SELECTION("ui_cstdvs"),
    ///ui_cstcnc
    CAST_CONNECTION_CANCEL("ui_cstcnc"),
    ///ui_cstdc
    CAST_DISCONNECT("ui_cstdc"),
    ///ui_cstdcs
    CAST_DISCONNECT_SUCCESS("ui_cstdcs"),
    ///ui_cstdcc
    CAST_DISCONNECT_CANCEL("ui_cstdcc"),
    /// ui_aslng
    AUDIO_STREAM_LANGUAGE_CHANGE("ui_aslng"),
    /// ui_pbspd
    PLAYBACK_SPEED_CHANGE("ui_pbspd"),
    /// ui_pl_tab_clk
    PLAYLIST_TAB_CLICK("ui_pl_tab_clk"),
    /// ui_pl_v_change
    PLAYLIST_VIDEO_CHANGE("ui_pl_v_change"),
    ///ui_vi
    VIDEO_INTERACTION("ui_vi"),
    /**
     * Fallback returned by fromStringValue when no code matches. This includes an empty string, so
     * callers get a constant rather than null.
     */
    UNDEFINED("undefined");

    /**
     * Returns the code, not the constant name, so VOLUME_TAP.toString() is "ui_tv". The events'
     * getEventName and the lookup in fromStringValue both rely on this.
     */
    override fun toString(): String {
        return mStringValue
    }
    /**
     * Common UiEvent fields
     */
    enum class Params(val key: String) {
        /**
         * Each key is the short field name paired with the constant. No lookup from a key back to
         * a Params constant is defined here.
         */
        LOAD_TIME("ffdt"),
        PROVIDER_ID("v_provid"),
        VIDEO_TITLE("title"),
        V_SEC("V_sec"),
        DISPLAY_MODE("disp"),
        DURATION_WATCHED("dur"),
        DURATION_WATCHED_SINCE_LAST_EVENT("dur_d"),
        AUTOPLAY_LATENCY("apl"),
        USER_CLICK_LATENCY("ucl"),
        RESUMED("rsm"),
        PLAYBACK_POSITION("play_pos"),
        WATCHED_PERCENT("watchpct"),
        STALL_TIME("stall_t"),
        ERROR("error"),
        ERROR_TYPE("err_type"),
        VALUE("value"),
        VALUE_E("value_e"),
        BUFFERING_INFO("buff_info"),
        RENDERER_CREATION_TIME("trcreate"),
        PLAYER_INIT_TIME("tinit"),
        PLAYER_CONSTRUCTION_TIME("consl"),
        METADATA_FETCH_TIME("tmeta_call"),
        URL("url"),
        LATENCY("latency"),
        HTTP_CODE("http_code"),
        RESP_LEN("resp_len"),
        INSTRUMENT("instrument"),
        INFO("info"),
        PLAYER_RENDERER_TYPE("prt"),
        PLAYER_TYPE("pltype"),
        AUTOPLAY("auto"),
        CDN("cdn"),
        STREAM_TYPE("st"),
        OBSERVED_BITRATE("ob"),
        INDICATED_BITRATE("bit"),
        MAX_ALLOWED_BITRATE("mab"),
        SITE("site"),
        PLAYER_VERSION("pver"),
        EXO_VERSION("exo_ver"),
        PLAYER_SESSION("pls"),
        VIDEO_SESSION("vs"),
        VIDEO_LENGTH("vlng"),
        VIDEO_ID("pstaid"),
        VIDEO_TYPE("type"),
        RANDOM("t"),
        SPACE_ID("s"),
        META_SRC("metasrc"),
        LMS_ID("lms_id"),
        PSZ("psz"),
        LBL("lbl"),
        SYND("synd"),
        SND("snd"),
        PLAYER_LOCATION("loc"),
        CONTINUOUS_PLAY_COUNT("cont"),
        RC_MODE("rcmode"),
        ERROR_CODE("ecode"),
        ERROR_STRING("estring"),
        EXPERIENCE_NAME("expn"),
        EXPERIENCE_MODE("expm"),
        EXPERIENCE_TYPE("expt"),
        EVENT_TAG_KEY("_V"),
        PLAYLIST_ID("pl_uuid"),
        PLAYLIST_INTR("pl_intr"),
        ATLAS_MARKER("am");
    }

    companion object {
        /**
         * Lets Java callers use fromString as a static method. fromStringValue has no such
         * annotation, so Java reaches it only through Companion.
         */
        @JvmStatic
        fun fromString(string: String): UiEventType {
            return fromStringValue(string)
        }

        fun fromStringValue(stringType: String): UiEventType {
            // Scans the constants in declaration order and compares each code ignoring case.
            // "UI_TV" and "ui_tv" both give VOLUME_TAP, and the first match is returned.
            for (e in values()) {
                if (e.toString().equals(stringType, ignoreCase = true)) {
                    return e
                }
            }
            // Reached when no code matches. A stored "undefined" code also maps back to UNDEFINED
            // through the loop above.
            return UNDEFINED
        }
    }
}
