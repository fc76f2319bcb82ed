package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

/** The ad-delivered beacon's payload: the ad's APL and UCL values, each absent when unknown. */
data class AdDeliveredBatsData(val adApl: Long?, val adUcl: Long?)
