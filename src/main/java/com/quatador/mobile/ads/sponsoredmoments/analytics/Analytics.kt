/*
 * Defines the fixed catalogue of analytics events as a nested enum. Each constant pairs the string
 * it is logged under with an OpenTelemetry log Severity, and callers read both through
 * getEventName and getSeverity, since the constructor fields are private. The outer Analytics
 * class holds no state of its own and serves only as the namespace for EventNames. Of the 47
 * constants, 12 are ERROR and the other 35 are INFO; no other level is used.
 */
package com.quatador.mobile.ads.sponsoredmoments.analytics

import io.opentelemetry.api.logs.Severity

/**
 * The ads SDK's analytics events. Each carries the name it is logged under and its severity:
 * failures and errors are logged as errors, which the telemetry export never samples out.
 */
class Analytics {
    /**
     * The logged name and severity are fixed at declaration and private, so the two getters below
     * are the only way to read them. The enum's own name() is the upper-case constant name, a
     * different string from eventName, so logging code must use getEventName to get the logged
     * form.
     */
    enum class EventNames(private val eventName: String, private val severity: Severity) {
        /**
         * Every eventName is its constant's name in lower case, so GAM_AD_CALL_REQUEST is logged
         * as gam_ad_call_request. The constants are in alphabetical order of name, and a new one
         * inserted by that order shifts the ordinal() of each constant after it.
         */
        AD_OPPORTUNITY("ad_opportunity", Severity.INFO),
        EMPTY_APP_SITE_FOR_INSTRUMENTATION("empty_app_site_for_instrumentation", Severity.INFO),
        EMPTY_SPACE_ID_FOR_INSTRUMENTATION("empty_space_id_for_instrumentation", Severity.INFO),
        GAM_AD_AXID_EMPTY_EVENT_AFTER_TIMEOUT("gam_ad_axid_empty_event_after_timeout", Severity.INFO),
        GAM_AD_CALL_REQUEST("gam_ad_call_request", Severity.INFO),
        GAM_AD_CALL_RESPONSE_STATUS("gam_ad_call_response_status", Severity.INFO),
        GAM_AD_CLICKED_EVENT("gam_ad_clicked_event", Severity.INFO),
        GAM_AD_CLOSE_EVENT("gam_ad_close_event", Severity.INFO),
        /**
         * This is the first of the twelve ERROR entries; the others are the failure, error and
         * axid-error events further down. The empty-value, timeout and blocked events stay INFO.
         */
        GAM_AD_CUSTOM_PARAMETER_ADDED_FAILED("gam_ad_custom_parameter_added_failed", Severity.ERROR),
        GAM_AD_IMPRESSION_EVENT("gam_ad_impression_event", Severity.INFO),
        GAM_AD_LOAD_EVENT("gam_ad_load_event", Severity.INFO),
        GAM_AXID_RESPONSE_WITH_ERROR("gam_axid_response_with_error", Severity.ERROR),
        GAM_PLACEHOLDER_EVENT("gam_placeholder_event", Severity.INFO),
        GAM_SDK_INIT_STATUS("gam_sdk_init_status", Severity.INFO),
        IP_PLACEMENT_SCORE("ip_placement_score", Severity.INFO),
        IP_PREFETCH_DECISION("ip_prefetch_decision", Severity.INFO),
        IP_PREFETCH_FAIL("ip_prefetch_fail", Severity.ERROR),
        PREBID_FAILURE("prebid_failure", Severity.ERROR),
        PREBID_FETCH_DEMAND("prebid_fetch_demand", Severity.INFO),
        PREBID_INIT_STATUS("prebid_init_status", Severity.INFO),
        PREBID_RENDER_SUCCESS("prebid_render_success", Severity.INFO),
        PREBID_WINNER_SUCCESS("prebid_winner_success", Severity.INFO),
        SPONSORED_MOMENTS_AD_MISSING_IN_AD_VIEW_REQUEST("sponsored_moments_ad_missing_in_ad_view_request", Severity.INFO),
        SPONSORED_MOMENTS_GAM_AD_LATENCY_TRACKING("sponsored_moments_gam_ad_latency_tracking", Severity.INFO),
        SPONSORED_MOMENTS_TABOOLA_AD_LATENCY_TRACKING("sponsored_moments_taboola_ad_latency_tracking", Severity.INFO),
        SPONSORED_MOMENTS_TABOOLA_NATIVE_BEACON_FIRED("sponsored_moments_taboola_native_beacon_fired", Severity.INFO),
        TABOOLA_AD_BLOCKED_BY_AGE_COMPLIANCE("taboola_ad_blocked_by_age_compliance", Severity.INFO),
        TABOOLA_AD_CLICK_EVENT("taboola_ad_click_event", Severity.INFO),
        TABOOLA_AD_FEEDBACK_BUTTON_CLICK("taboola_ad_feedback_button_click", Severity.INFO),
        TABOOLA_AD_FEEDBACK_NEGATIVE_ACTION_CLICK("taboola_ad_feedback_negative_action_click", Severity.INFO),
        TABOOLA_AD_FEEDBACK_WHY_THIS_AD_ACTION_CLICK("taboola_ad_feedback_why_this_ad_action_click", Severity.INFO),
        TABOOLA_API_AXID_BLOCK_BY_USER_CONSENT("taboola_api_axid_block_by_user_consent", Severity.INFO),
        TABOOLA_AXID_EMPTY_EVENT("taboola_axid_empty_event", Severity.INFO),
        TABOOLA_AXID_EMPTY_EVENT_AFTER_TIMEOUT("taboola_axid_empty_event_after_timeout", Severity.INFO),
        TABOOLA_AXID_NOT_EMPTY_EVENT("taboola_axid_not_empty_event", Severity.INFO),
        TABOOLA_AXID_RESPONSE_WITH_ERROR("taboola_axid_response_with_error", Severity.ERROR),
        TABOOLA_NATIVE_AD_CLIENT_INITIALIZATION_FAILED("taboola_native_ad_client_initialization_failed", Severity.ERROR),
        TABOOLA_NATIVE_AD_ON_CLICK_ERROR("taboola_native_ad_on_click_error", Severity.ERROR),
        TABOOLA_NATIVE_SINGLE_AD_REQUEST_FAILED("taboola_native_single_ad_request_failed", Severity.ERROR),
        TABOOLA_NATIVE_SINGLE_AD_RESPONSE_TIME("taboola_native_single_ad_response_time", Severity.INFO),
        TABOOLA_NATIVE_STREAM_AD_REQUEST_FAILED("taboola_native_stream_ad_request_failed", Severity.ERROR),
        TABOOLA_SINGLE_AD_REQUEST_FAILED("taboola_single_ad_request_failed", Severity.ERROR),
        TABOOLA_SINGLE_AD_RESPONSE_TIME("taboola_single_ad_response_time", Severity.INFO),
        TABOOLA_STREAM_AD_REQUEST_FAILED("taboola_stream_ad_request_failed", Severity.ERROR),
        TABOOLA_TOTAL_STREAM_AD_RESPONSE_TIME("taboola_total_stream_ad_response_time", Severity.INFO),
        YAHOO_AD_MANAGER_AXID_INIT("yahoo_ad_manager_axid_init", Severity.INFO),
        /**
         * The semicolon ends the constant list; it is required because the enum declares functions
         * after it.
         */
        YAHOO_AD_MANAGER_AXID_INITIALIZATION_FAILED("yahoo_ad_manager_axid_initialization_failed", Severity.ERROR);

        fun getEventName(): String = eventName

        /**
         * Only INFO or ERROR is returned, as those are the only two levels any constant passes.
         */
        fun getSeverity(): Severity = severity
    }
}
