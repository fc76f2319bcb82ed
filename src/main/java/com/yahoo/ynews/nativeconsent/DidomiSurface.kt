/*
 * Maps each Didomi consent surface to its matching ConsentUiSource entry.
 */
package com.yahoo.ynews.nativeconsent

enum class DidomiSurface(val source: ConsentUiSource) {
  NOTICE(ConsentUiSource.DIDOMI_NOTICE),
  PREFERENCES(ConsentUiSource.DIDOMI_PREFERENCES),
  WIDGET(ConsentUiSource.DIDOMI_WIDGET),
}
