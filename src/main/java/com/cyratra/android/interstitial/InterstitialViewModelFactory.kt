/*
 * Creates InterstitialViewModel instances for a ViewModelProvider and reads the unit from
 * unitProvider only at creation time.
 */
package com.cyratra.android.interstitial

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyratra.android.TBLClassicInterstitialUnit

internal class InterstitialViewModelFactory(
    private val unitProvider: () -> TBLClassicInterstitialUnit?
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(InterstitialViewModel::class.java)) {
            // A null unit fails here, and any other requested class fails below, so the unchecked
            // cast only ever sees InterstitialViewModel.
            val unit = unitProvider() ?: throw IllegalStateException("Interstitial unit not set")
            InterstitialViewModel(unit) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
