/*
 * Immutable snapshot of consent UI state: GUCE display and launch flags, Didomi readiness,
 * regulation and visibility, and per-source shown-this-process flags.
 */
package com.yahoo.ynews.nativeconsent

internal data class ConsentUiSnapshot(
  val guceShowing: Boolean,
  val guceLaunching: Boolean,
  val guceLaunchStalled: Boolean,
  val didomiReady: Boolean,
  val didomiRegulation: String?,
  val didomiNoticeVisible: Boolean,
  val didomiPreferencesVisible: Boolean,
  val didomiWidgetVisible: Boolean,
  val didomiNeedsUserStatus: Boolean?,
  val didomiUserSynced: Boolean,
  val shownThisProcess: Map<ConsentUiSource, Boolean>,
)
