// Stand-in for the content-recommendation SDK's banner listener (see Taboola.kt): the classic
// listener, told when a banner is shown.
package com.cyratra.android.listeners

abstract class TBLClassicBannerListener : TBLClassicListener() {
    open fun bannerDidShow() {}
}
