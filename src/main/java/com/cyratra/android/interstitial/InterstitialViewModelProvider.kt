/*
 * A process-wide holder with its own ViewModelStore, not tied to any activity, so the activity can
 * read the view model from a static. createViewModel must run before the activity is launched, and
 * clear resets things for the next show.
 */
package com.cyratra.android.interstitial

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.cyratra.android.TBLClassicInterstitialUnit

internal object InterstitialViewModelProvider {

    var viewModel: InterstitialViewModel? = null
        private set

    private val viewModelStore = ViewModelStore()

    private val viewModelStoreOwner = object : ViewModelStoreOwner {
        override val viewModelStore: ViewModelStore get() = this@InterstitialViewModelProvider.viewModelStore
    }

    fun clear() {
        viewModel = null
        // Clearing the store calls onCleared on the stored view model.
        viewModelStore.clear()
    }

    fun createViewModel(unit: TBLClassicInterstitialUnit): InterstitialViewModel {
        val factory = InterstitialViewModelFactory { unit }
        val provider = ViewModelProvider(owner = viewModelStoreOwner, factory = factory)
        // The store keys by class, so calling this again before clear returns the existing view
        // model with its original unit and never uses the new factory.
        return provider[InterstitialViewModel::class].also {
            viewModel = it
        }
    }
}
