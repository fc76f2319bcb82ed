// Stand-in for the content-recommendation SDK's events manager (see Taboola.kt); the units take it.
package com.cyratra.android.global_components.eventsmanager

class TBLEventsManager
