/*
 * Gives an HlsLiveInStreamBreakItem an OMSDK JSON payload tagged with the transmit ad-data class
 * name, runs parseMessageData, and expects one VastInfo per AdVerifications entry. Each VastInfo
 * pairs that entry's script URL, vendor and verification parameters, in payload order. The break's
 * duration, type, source and id are only there to build the item.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import android.app.Application
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// What a live break item makes of its OMSDK payload.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class HlsLiveInStreamBreakItemTest {

    @Test
    fun eachVendorOfATransmitPayloadKeepsItsOwnScriptAndParameters() {
        // The two vendors have different scripts and parameters, so a value taken from the wrong
        // entry would fail the comparison.
        val payload = """{"creativeID":"c1","AdVerifications":[
            {"vendor":"vendorA","Verification":{"JavaScriptResource":[{"content":"https://a.example.com/v.js"}],"VerificationParameters":"pa"}},
            {"vendor":"vendorB","Verification":{"JavaScriptResource":[{"content":"https://b.example.com/v.js"}],"VerificationParameters":"pb"}}]}"""
        val item = HlsLiveInStreamBreakItem(
            _durationMs = 30000, _type = "ad", _source = DefaultSource(), _id = "e1",
            jsonOmsdk = payload, className = "urn:transmit:ad-data:omsdk"
        )

        // vastInfos is read only after this call.
        item.parseMessageData()

        // List equality also checks order, so vendorA's entry must come first, as it does in the
        // payload.
        assertEquals(listOf(
            VastInfo("https://a.example.com/v.js", "vendorA", "pa"),
            VastInfo("https://b.example.com/v.js", "vendorB", "pb")
        ), item.vastInfos)
    }
}
