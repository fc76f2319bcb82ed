package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils

import android.content.Context
import com.google.android.gms.appset.AppSet
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtils

/**
 * The device ids of the GAM analytics environment: the advertising id, which the request utils
 * look up off the main thread, and the app set id of Play services (empty until it has arrived).
 */
class GamDeviceIdProvider(private val adRequestUtils: AdRequestUtils) {
    @Volatile
    private var appSetId: String = ""

    fun fetchDeviceId(context: Context, completion: (String) -> Unit) {
        adRequestUtils.getAdvertisingIdInfo(context) { info -> completion(info?.id.orEmpty()) }
        AppSet.getClient(context).appSetIdInfo.addOnSuccessListener { info -> appSetId = info.id }
    }

    fun getAppSetId(): String = appSetId
}
