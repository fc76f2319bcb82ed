// Stand-in for the content-recommendation SDK's advertising id holder (see Taboola.kt); the units take it.
package com.cyratra.android.global_components.advertisingid

class TBLAdvertisingIdInfo
