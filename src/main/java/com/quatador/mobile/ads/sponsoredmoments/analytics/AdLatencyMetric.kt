/*
 * Holds the timestamps of one ad load's stages, set by the caller, and renders them for logging as
 * offsets from startTimestamp.
 */
package com.quatador.mobile.ads.sponsoredmoments.analytics

class AdLatencyMetric(
  val startTimestamp: Long,
  var adCallTimestamp: Long,
  val isRefresh: Boolean,
  val isPreFetch: Boolean,
  var adType: TaboolaAdLatencyMetric.TaboolaAdType,
) {
  var adUnitString: String = ""

  // timestamps of the fetch, taboola load, ad ready, ad render start and in view container
  var fetchTime: Long = 0L
  var taboolaLoadTime: Long = 0L
  var readyTime: Long = 0L
  var renderStartTime: Long = 0L
  var inViewTime: Long = 0L

  /**
   * Each stage prints as its timestamp minus startTimestamp, e.g. start 1000 and fetchTime 1250
   * give ad_fetch=250; a stage left at 0 prints as -startTimestamp.
   */
  override fun toString(): String =
    "{" +
      "ad_placement_start=${0}" +
      ", ad_start_timestamp=${startTimestamp}" +
      ", ad_call=${adCallTimestamp - startTimestamp}" +
      ", ad_fetch=${fetchTime - startTimestamp}" +
      ", ad_taboola_load=${taboolaLoadTime - startTimestamp}" +
      ", ad_ready=${readyTime - startTimestamp}" +
      ", ad_render_start=${renderStartTime - startTimestamp}" +
      ", ad_in_view_container=${inViewTime - startTimestamp}" +
      ", is_refresh=$isRefresh" +
      " ,is_pre_fetch=$isPreFetch" +
      " ,ad_type=${adType.type}" +
      "}"
}
