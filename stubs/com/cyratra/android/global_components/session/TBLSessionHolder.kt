// Stand-in for the content-recommendation SDK's session holder (see Taboola.kt); the units take it.
package com.cyratra.android.global_components.session

class TBLSessionHolder
