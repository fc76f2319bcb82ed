/*
 * Kinds of session entry; MetricsCache starts at COLD.
 */
package com.quatador.mobile.ads.sponsoredmoments.prefetch

enum class SessionEntryType {
  COLD,
  NOTIFICATION,
  FOREGROUND_RESUME,
  REFERRED,
}
