package com.yahoo.mobile.client.android

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.yahoo.mobile.client.android.mediator.AdEventMediator
import com.yahoo.mobile.client.android.mediator.PlaybackPhaseState

/**
 * The break item's ad event mediator, made on first use in the state before any ad plays. The app
 * is a release build, so the mediator reports events in a wrong state instead of throwing.
 */
fun SapiBreakItem.getOrCreateAdEventMediator(): AdEventMediator =
    getAdEventMediator() as? AdEventMediator
        ?: AdEventMediator(PlaybackPhaseState.NOT_IN_AD_STATE, false).also { setAdEventMediator(it) }
