/*
 * Holds the unit only through a weak reference and passes the interstitial's lifecycle on to the
 * unit's listener: presented on show, will-dismiss on a close click, dismissed when the activity
 * closes. Once the unit is collected or cleared, every call here does nothing.
 */
package com.cyratra.android.interstitial

import androidx.lifecycle.ViewModel
import com.cyratra.android.TBLClassicInterstitialUnit
import com.cyratra.android.global_components.network.requests.kusto.TBLKustoStatus
import java.lang.ref.WeakReference

internal class InterstitialViewModel(unit: TBLClassicInterstitialUnit) : ViewModel() {

    private var _interstitialUnit: WeakReference<TBLClassicInterstitialUnit>? = WeakReference(unit)
    val interstitialUnit: TBLClassicInterstitialUnit? get() = _interstitialUnit?.get()

    fun doOnACloseButtonClick() {
        interstitialUnit?.interstitialListener?.onInterstitialWillDismiss()
    }

    fun doOnActivityClose() {
        interstitialUnit?.interstitialListener?.onInterstitialDismissed()
    }

    override fun onCleared() {
        super.onCleared()
        // Removing the close callback stops the unit from holding a lambda that finishes an
        // activity that is already gone.
        interstitialUnit?.doOnCloseClick = null
        _interstitialUnit?.clear()
        _interstitialUnit = null
    }

    fun sendDidShowEventAndNotifyListener() {
        interstitialUnit?.apply {
            sendEventToKusto(TBLKustoStatus.DID_SHOW)
            interstitialListener.onInterstitialPresented()
            // After it is shown, the unit is marked as neither loaded nor loading.
            didLoad = false
            isAdLoading = false
        }
    }
}
