/*
 * Checks that LRAtsMediationAdapter turns one string from the request's bundle into its bidding
 * signal. A recording callback collects successes and failure messages separately, so the test can
 * check which path the adapter took and how often.
 */
package com.selmemex.ats

import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.rtb.RtbSignalData
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class LRAtsMediationAdapterTest {
    /**
     * Implements SignalCallbacks and keeps each signal string and each AdError message, so the
     * test can count calls as well as check their contents.
     */
    private class Recorder : SignalCallbacks {
        val signals = ArrayList<String>()
        val failures = ArrayList<String>()
        override fun onSuccess(signals: String) {
            this.signals.add(signals)
        }
        override fun onFailure(error: AdError) {
            failures.add(error.message)
        }
    }

    @Test
    fun passesTheEnvelopeOfTheRequestExtrasAsItsSignal() {
        val adapter = LRAtsMediationAdapter()
        val recorder = Recorder()
        // The adapter reads the "_lr_env" string from the bundle inside RtbSignalData and passes
        // it unchanged to onSuccess.
        adapter.collectSignals(RtbSignalData(Bundle().apply { putString("_lr_env", "envelope-1") }), recorder)
        assertEquals(listOf("envelope-1"), recorder.signals)
        // getVersionInfo is rendered with toString, so this checks the adapter's dotted version
        // string.
        assertEquals("12.37.0", adapter.getVersionInfo().toString())


        // Without the extra, no signal is reported and the request fails at once.
        val none = Recorder()
        adapter.collectSignals(RtbSignalData(Bundle()), none)
        assertTrue(none.signals.isEmpty())
        // Exactly one failure, with no success, shows the adapter reports the missing extra once
        // and sends no empty signal.
        assertEquals(1, none.failures.size)
    }
}
