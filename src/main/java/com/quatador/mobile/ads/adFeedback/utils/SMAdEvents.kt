/*
 * Names the events of the sponsored-moments ad feedback flow, and each one carries its fixed
 * string in eventName. The constants fall into three blank-line groups: entry to the menu with ad
 * info and ad close, the choices on the main menu and its close, and the give-feedback step.
 */
package com.quatador.mobile.ads.adFeedback.utils

/**
 * SM Ad events
 */
enum class SMAdEvents(val eventName : String){

  /**
   * Opening the feedback menu, then the ad info and ad close actions.
   */
  SPONSORED_MOMENTS_AD_FEEDBACK_INTENT_CLICK("sm_ad_feedback_intent_click"),
  SPONSORED_MOMENTS_AD_FEEDBACK_AD_INFO("sm_ad_feedback_menu_ad_info"),
  SPONSORED_MOMENTS_AD_FEEDBACK_MENU_AD_CLOSE("sm_ad_feedback_menu_ad_close"),

  /**
   * The choices offered on the main menu, and closing that menu.
   */
  SPONSORED_MOMENTS_AD_FEEDBACK_POSITIVE("sm_ad_feedback_menu_positive"),
  SPONSORED_MOMENTS_AD_FEEDBACK_NEGATIVE("sm_ad_feedback_menu_negative"),
  SPONSORED_MOMENTS_AD_FEEDBACK_GO_AD_FREE("sm_ad_feedback_menu_goadfree"),
  SPONSORED_MOMENTS_AD_FEEDBACK_OPTIONAL_MENU_ITEM("sm_ad_feedback_menu_option"),
  SPONSORED_MOMENTS_AD_FEEDBACK_MENU_CLOSE("sm_ad_feedback_menu_close"),

  /**
   * Events of the give-feedback step, including an error tied to its options.
   */
  SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK_OPTIONS_ERROR("sm_ad_feedback_givefeedback_options_error"),
  SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK("sm_ad_feedback_givefeedback"),
  SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK_OPTION("sm_ad_feedback_givefeedback_option"),
  SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK_CLOSE("sm_ad_feedback_givefeedback_close")
}
