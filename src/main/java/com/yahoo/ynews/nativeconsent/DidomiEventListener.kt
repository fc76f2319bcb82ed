/*
 * Turns each Didomi SDK callback into a numbered DidomiActionLambda step. Each step is wrapped in
 * a kind-0 DeferredAction and posted to the main thread, where it runs against the shared
 * ConsentStore. The event objects are not read; every step works from the store or from a fresh
 * Didomi query.
 */
package com.yahoo.ynews.nativeconsent

import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.HideWidgetEvent
import io.didomi.sdk.events.ReadyEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent
import io.didomi.sdk.events.ShowWidgetEvent
import io.didomi.sdk.events.SyncDoneEvent
import io.didomi.sdk.events.SyncReadyEvent
import io.didomi.sdk.events.SyncUserChangedEvent

/**
 * Translates Didomi consent events into [ConsentStore] state transitions on the main thread.
 */
public class DidomiEventListener : EventListener() {

    /**
     * Readiness and consent changes only refresh the reading from Didomi, as kinds 1 and 9.
     */
    override fun ready(event: ReadyEvent) {
        val dispatch = DidomiActionLambda(1)
        ConsentUiUtil.runOnMainThread(DeferredAction(dispatch, 0))
    }

    override fun consentChanged(event: ConsentChangedEvent) {
        val dispatch = DidomiActionLambda(9)
        ConsentUiUtil.runOnMainThread(DeferredAction(dispatch, 0))
    }

    /**
     * Show and hide events set one surface's visibility directly without querying Didomi.
     */
    override fun showNotice(event: ShowNoticeEvent) {
        val dispatch = DidomiActionLambda(8)
        ConsentUiUtil.runOnMainThread(DeferredAction(dispatch, 0))
    }

    override fun showPreferences(event: ShowPreferencesEvent) {
        val dispatch = DidomiActionLambda(7)
        ConsentUiUtil.runOnMainThread(DeferredAction(dispatch, 0))
    }

    override fun showWidget(event: ShowWidgetEvent) {
        val dispatch = DidomiActionLambda(3)
        ConsentUiUtil.runOnMainThread(DeferredAction(dispatch, 0))
    }

    /**
     * Kind 2 is the hidden-notice counterpart of kind 8 in showNotice.
     */
    override fun hideNotice(event: HideNoticeEvent) {
        val box = DidomiActionLambda(2)
        ConsentUiUtil.runOnMainThread(DeferredAction(box, 0))
    }

    override fun hidePreferences(event: HidePreferencesEvent) {
        val dispatch = DidomiActionLambda(5)
        ConsentUiUtil.runOnMainThread(DeferredAction(dispatch, 0))
    }

    override fun hideWidget(event: HideWidgetEvent) {
        val dispatch = DidomiActionLambda(11)
        ConsentUiUtil.runOnMainThread(DeferredAction(dispatch, 0))
    }

    /**
     * Sync ready and sync done mark the surface visible and re-read; a changed sync user marks it
     * hidden and re-reads.
     */
    override fun syncReady(event: SyncReadyEvent) {
        val dispatch = DidomiActionLambda(4)
        ConsentUiUtil.runOnMainThread(DeferredAction(dispatch, 0))
    }

    override fun syncDone(event: SyncDoneEvent) {
        val dispatch = DidomiActionLambda(6)
        ConsentUiUtil.runOnMainThread(DeferredAction(dispatch, 0))
    }

    override fun syncUserChanged(event: SyncUserChangedEvent) {
        val dispatch = DidomiActionLambda(10)
        ConsentUiUtil.runOnMainThread(DeferredAction(dispatch, 0))
    }
}
