/*
 * Enumerates consent UI surfaces, each with the string key that identifies it.
 */
package com.yahoo.ynews.nativeconsent

enum class ConsentUiSource(val key: String) {
  GUCE("guce"),
  DIDOMI_NOTICE("didomiNotice"),
  DIDOMI_PREFERENCES("didomiPreferences"),
  DIDOMI_WIDGET("didomiWidget"),
}
