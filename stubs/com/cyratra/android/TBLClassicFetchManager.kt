// Stand-in for the content-recommendation SDK's classic fetch manager (see Taboola.kt); the units take it.
package com.cyratra.android

class TBLClassicFetchManager
