/*
 * Sends ad events to the analytics layer by event name. trackEvent builds EventProperties from
 * optional label fields and logs a standard event with the caller's trigger, while
 * trackEventQuietly hands the fields straight to TelemetryLog and swallows any exception it
 * throws. SMAdEvents maps each constant to the name that both logging paths send, and
 * LinkInteractionType lists three link interaction kinds. The class keeps no state, so its methods
 * can be called in any order.
 */
package com.quatador.mobile.ads.sponsoredmoments.analytics;

import com.quatador.mobile.analytics.Config;
import com.quatador.mobile.analytics.AnalyticsKt;
import com.quatador.mobile.analytics.EventProperties;
import com.quatador.mobile.analytics.TelemetryLog;

import java.util.HashMap;

public final class TrackingUtil {

    /**
     * A null adFields map is allowed and only leaves the labels unset; the trigger is passed
     * through unchanged and the event type is always STANDARD.
     */
    public static void trackEvent(SMAdEvents event, final Config.EventTrigger eventTrigger, final HashMap<String, Object> adFields) {
        EventProperties eventParams = new EventProperties(0);
        if (adFields != null) {
            eventParams.setLabels(adFields);
        }
        // Every event logged through this method is marked opted out, whatever the caller passes
        // in.
        eventParams.setOptedOut(true);
        // The enum's string name, not the constant name, is what gets logged, so renaming a
        // constant does not change the event as it appears in analytics data.
        AnalyticsKt.logEvent(event.getEventName(), Config.EventType.STANDARD, eventTrigger, eventParams);
    }

    /**
     * Unlike trackEvent, adFields goes to TelemetryLog as is, null included, with true as the
     * third argument; any Exception thrown while logging is caught here, but an Error still
     * reaches the caller.
     */
    public static void trackEventQuietly(SMAdEvents event, final HashMap<String, Object> adFields) {
        try {
            TelemetryLog.logEvent(event.getEventName(), adFields, true);
        } catch (Exception ignored) {
            // failures while logging are ignored
        }
    }

    /**
     * Each constant carries the name that is logged, and several differ from the constant; for
     * example SPONSORED_MOMENTS_EMPTY_AD_RESPONSE logs sponsored_moments_empty_ad_in_map and
     * SPONSORED_MOMENTS_URL_NETWORK_REQUEST logs url_request, so match analytics data by the
     * string, not the constant.
     */
    public enum SMAdEvents {

        SPONSORED_MOMENTS_AD_REQUESTED("sponsored_moments_ad_requested"),
        SPONSORED_MOMENTS_AD_FETCHED("sponsored_moments_ad_fetched"),
        SPONSORED_MOMENTS_AD_FETCH_FAILED("sponsored_moments_ad_fetch_failed"),
        SPONSORED_MOMENTS_AD_LIST_REQUESTED("sponsored_moments_ad_list_requested"),
        SPONSORED_MOMENTS_AD_LIST_FETCH_FAILED("sponsored_moments_ad_list_fetch_failed"),
        SPONSORED_MOMENTS_AD_MUTE_BUTTON_TAPPED("sponsored_moments_ad_mute_button_tapped"),
        SPONSORED_MOMENTS_AD_VIEW("sponsored_moments_ad_view"),
        SPONSORED_MOMENTS_AD_TAPPED("sponsored_moments_ad_tapped"),
        SPONSORED_MOMENTS_AD_INFO_ICON_TAPPED("sponsored_moments_ad_info_icon_tapped"),
        SPONSORED_MOMENTS_AD_VIEW_CREATION_FAILED("sponsored_moments_ad_view_creation_failed"),
        SPONSORED_MOMENTS_AD_PANORAMA_SCROLL("sm_ad_panorama_scroll"),
        SM_DYNAMIC_CAROUSEL_CARD_IMPRESSION("sm_dynamic_carousel_card_impression"),
        SM_DYNAMIC_CAROUSEL_CARD_TAP("sm_dynamic_carousel_card_tap"),
        SM_CAROUSEL_AD_PORTRAIT_BACKGROUND_MISSING("sm_carousel_ad_portrait_background_missing"),
        SM_AD_DWELL_TIME("sm_ad_dwell_time"),
        SM_AD_PLAYABLE_MOMENTS_FULL_SCREEN_DWELL_TIME("sm_ad_playable_full_screen_dwell_time"),
        SM_AD_PLAYABLE_MOMENTS_PLAYABLE_CLICK("sm_ad_playable_click"),
        SPONSORED_MOMENTS_AD_UNIT_QUEUE_PARSING_FAILED("sponsored_moments_ad_unit_queue_parsing_failed"),
        SPONSORED_MOMENTS_EMPTY_AD_RESPONSE("sponsored_moments_empty_ad_in_map"),
        SPONSORED_MOMENTS_AD_PARSE_FAILURE("sponsored_moments_ad_parse_failure"),
        SPONSORED_MOMENTS_AD_FEATURE("sponsored_moments_ad_feature"),

        LARGE_CARD_AD_VIEW_CREATION_FAILED("grahpical_large_card_ad_view_creation_failed"),
        GRAPHICAL_AD_CAROUSEL_CARD_IMPRESSION("graphical_ad_carousel_card_impression"),
        GRAPHICAL_AD_CAROUSEL_CARD_TAP("graphical_ad_carousel_card_tap"),

        SPONSORED_MOMENTS_AR_SUPPORTED("sponsored_moments_ar_supported"),
        SPONSORED_MOMENTS_AR_AD_FETCH_FAILED("sponsored_moments_ar_ad_fetch_failed"),
        SPONSORED_MOMENTS_AR_AD_ASSETS_FETCH_FAILED("sponsored_moments_ar_ad_assets_fetch_failed"),
        SPONSORED_MOMENTS_AD_FETCH_DELAYED("sponsored_moments_ad_fetch_delayed"),
        SPONSORED_MOMENTS_AD_FETCH_INVALID("sponsored_moments_ad_fetch_invalid"),
        SPONSORED_MOMENTS_AD_FETCH_MISSING_IMAGES("sponsored_moments_ad_fetch_missing_images"),
        SPONSORED_MOMENTS_URL_NETWORK_REQUEST("url_request"),

        SPONSORED_MOMENTS_PROMOTION_FETCH("sm_promotions_fetch"),
        SPONSORED_MOMENTS_PROMOTION_FETCH_FAILED("sm_promotions_fetch_failed"),
        SPONSORED_MOMENTS_PROMOTION_FETCH_NO_ITEMS("sm_promotions_fetch_no_items"),
        SPONSORED_MOMENTS_PROMOTION_VIEW_CREATED("sm_promotions_view_created"),
        SPONSORED_MOMENTS_PROMOTION_VIEW_IMPRESSION("sm_promotions_view_impression"),
        SPONSORED_MOMENTS_PROMOTION_VIEW_TAP("sm_promotions_view_tap"),
        SPONSORED_MOMENTS_PROMOTION_IN_VIEW_TIME("sm_promotions_in_view_time"),
        SPONSORED_MOMENTS_PROMOTION_VIEW_CTA("sm_promotions_view_cta"),
        SPONSORED_MOMENTS_PROMOTION_VIEW_CTA_CLICK("sm_promotions_view_cta_click"),

        SPONSORED_MOMENTS_AD_FEEDBACK_INTENT_SWIPE("sm_ad_feedback_intent_swipe"),
        SPONSORED_MOMENTS_AD_FEEDBACK_INTENT_CLICK("sm_ad_feedback_intent_click"),
        SPONSORED_MOMENTS_AD_FEEDBACK_AD_INFO("sm_ad_feedback_menu_ad_info"),
        SPONSORED_MOMENTS_AD_FEEDBACK_MENU_AD_CLOSE("sm_ad_feedback_menu_ad_close"),
        SPONSORED_MOMENTS_AD_FEEDBACK_POSITIVE("sm_ad_feedback_menu_positive"),
        SPONSORED_MOMENTS_AD_FEEDBACK_NEGATIVE("sm_ad_feedback_menu_negative"),
        SPONSORED_MOMENTS_AD_FEEDBACK_GO_AD_FREE("sm_ad_feedback_menu_goadfree"),
        SPONSORED_MOMENTS_AD_FEEDBACK_OPTIONAL_MENU_ITEM("sm_ad_feedback_menu_option"),
        SPONSORED_MOMENTS_AD_FEEDBACK_MENU_CLOSE("sm_ad_feedback_menu_close"),
        SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK_OPTIONS_ERROR("sm_ad_feedback_givefeedback_options_error"),
        SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK("sm_ad_feedback_givefeedback"),
        SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK_OPTION("sm_ad_feedback_givefeedback_option"),
        SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK_CLOSE("sm_ad_feedback_givefeedback_close"),
        /**
         * The semicolon ends the constant list; this last constant logs sm_ad_fetch_response_time
         * despite its PROMOTION prefix.
         */
        SPONSORED_MOMENTS_PROMOTION_AD_FETCH_RESPONSE_TIME("sm_ad_fetch_response_time");

        /**
         * Set once in the constructor and returned by getEventName to both logging paths.
         */
        private final String mName;

        SMAdEvents(final String name) {
            this.mName = name;
        }

        public String getEventName() {
            return mName;
        }
    }

    /**
     * Plain constants with no attached string, unlike SMAdEvents, so only name() or ordinal()
     * identify them.
     */
    public enum LinkInteractionType {
        NAV_LINK,
        ON_PAGE,
        PAGE_HOVER
    }

}
