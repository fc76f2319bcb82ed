// Stand-in for the content-recommendation SDK's web view events manager (see Taboola.kt): named
// after the events it sends.
package com.cyratra.android.tblweb.ml_events

class MLEventsManager(val eventsName: String)
