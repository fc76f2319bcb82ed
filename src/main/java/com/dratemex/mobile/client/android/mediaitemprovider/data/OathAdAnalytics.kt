/*
 * Enumerates the keys of ad analytics events, each constant carrying the short text key that names
 * its field. toString returns that key, so a constant can be used directly wherever text is built.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

/**
 * Each key text is fixed per constant, and the keys mix case and style (for example medT and
 * ad_sys), so a key must be copied exactly.
 */
enum class OathAdAnalytics constructor(val key: String) {
    EVENT_TAG_KEY("_V"),
    PLAYBACK_EVENT_TAG_KEY("V_sec"),
    VIDEO_ID("pstaid"),
    VIDEO_TYPE("type"),
    LMS_ID("lms_id"),
    PLAYER_SESSION("pls"),
    VIDEO_SESSION("vs"),
    SITE("site"),
    REGION("intl"),
    EXPERIENCE_NAME("expn"),
    EXPERIENCE_BUCKET("expb"),
    NONCEMANAGERINIT("pallat"),
    PALINIT("palinit"),
    OMINIT("ominit"),
    OMINITERR("omerr"),
    PALINITERR("palerr"),
    OM("om"),
    PAL("pal"),
    SPACE_ID("s"),
    PLAYER_RENDERER_TYPE("prt"),
    PSZ("psz"),
    PLAYER_VERSION("pver"),
    BCKT("bckt"),
    SND("snd"),
    AUTOPLAY("auto"),
    PLAYER_TYPE("pltype"),
    VIEW("view"),
    CONT("cont"),
    EVT("evt"),
    POS("pos"),
    CRID("crid"),
    AD_LNG("ad_lng"),
    QUARTILE("q"),
    ADID("adid"),
    BITRATE("bit"),
    AD_FMT("adfmt"),
    NTWK("ntwk"),
    PLCID("plcid"),
    CRD("crd"),
    DLVRETRY("dlvretry"),
    TMOUT("tmout"),
    /**
     * This key contains a space, unlike the others, so it is not a single token.
     */
    VPTM_TIMEOUT("vptm timeout"),
    AD_SYS("ad_sys"),
    MEDIA_TYPE("mtype"),
    MEDIATION_TYPE("medT"),
    SP("sp"),
    VID("vid"),
    /**
     * Same key text as EXPERIENCE_BUCKET, so looking a constant up by its key is ambiguous here:
     * both yield the same text.
     */
    EXPB("expb"),
    W("-w"),
    FAV("fav"),
    PREFETCH("prefetch"),
    SKIPPABLE("skippable"),
    SKIP_OFFSET("skp_cfg"),
    AD_DELIVER("ad_dlv"),
    AD_PROG("ad_prog"),
    AD_COMP("ad_comp"),
    CAPTION_AVAILABLE("ccav"),
    CAPTION_SETTING("ccap"),
    DURATION_WATCHED_SINCE_LAST_EVENT("dur_d"),
    DURATION_WATCHED("dur"),
    PLAYBACK_PHASE_STATE("playback_phase_state"),
    REASON("reason"),
    ERROR_CODE("ecode"),
    ERROR_STRING("estring"),
    MEDIA_PLAYBACK_ERROR_CODE("a_dlv_err"), // OnError un-categorizable generic player error

    //OM and PAL analytics
    OMSID("omsid"),
    MSRPVD("msrpvd"),
    PRTNME("prtnme"),
    OMSVER("omsver"),
    OMVER("omver"),
    OMCLV("omclv"),

    //PAL analytics
    REF_ID("ref_id"),
    TAKEN("taken"),
    R_CODE("r_code"),

    // SPL beacons
    AD_INITIALIZATION_LATENCY_MS("lat_init"),
    AD_RESOLUTION_LATENCY_MS("lat_res"),
    AD_NETWORK_LATENCY_MS("network_latency_ms"),
    AD_RESPONSE_PARSE_TIME_MS("response_parse_time_ms"),
    AD_APL("apl"), // After Player Load
    AD_UCL("ucl"), // Unclassified, dropped
    AD_RESOLVER_ERROR_CODE("ad_resolver_error_code"),
    AD_RESOLVER_ERROR_STRING("ad_resolver_error_string"),
    STAGE_REACHED("stg_reached"),
    SRC("src"), // vpaid, vast, vmap
    OM_KEY_EVENT("om_key_event")
    ;

    /**
     * Returning key instead of the constant name means string templates give "pstaid" for
     * VIDEO_ID, not "VIDEO_ID".
     */
    override fun toString(): String {
        return key
    }
}
