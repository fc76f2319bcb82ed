/*
 * Checks that ValsaTecAxidProxy.getConnectIdData returns the stored record for the current
 * account's guid, in the ENRICHED bucket when the sampling rate is 0.0. The test sets the request
 * extent's samplingRate and connectIdStore inside a graph.a("test") block. After the test, restore
 * gives the same two entries a null store and 0.02 in the same way.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.audio.PrivacyApi
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdData
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdRecord
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdStore
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import com.quatador.mobile.privacy.ConsentApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ConnectIdDataTest {
    /**
     * The extent belongs to the shared AxidManager.instance, so changes made to it outlive this
     * test unless restore undoes them.
     */
    private val extent = AxidManager.instance.requestExtent

    @After
    fun restore() {
        AxidManager.instance.graph.a("test") {
            extent.connectIdStore.i(null)
            extent.samplingRate.i(0.02)
        }
    }

    @Test
    fun theGamLoaderGetsTheStoredConnectIdOfTheCurrentAccount() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Gives the manager a PrivacyApi built on the app's ConsentApi before the connect-id
        // lookup runs.
        AxidManager.instance.privacy = PrivacyApi(ConsentApi.getInstance(context))
        // The store keeps each record under its guid's hash, as the extent's output writes it.
        val record = ConnectIdRecord("cid-1", System.currentTimeMillis() + 60_000, "digest")
        // The store is keyed by hashGuid of the current guid, so the lookup finds the record only
        // if it hashes the same guid in the same way.
        val key = AxidUtils.hashGuid(ValsaTecAxidProxy.getGuid())
        AxidManager.instance.graph.a("test") {
            // A sampling rate of 0.0 is the setting under which ENRICHED is expected. The record's
            // expiry, one minute ahead, keeps it current during the test.
            extent.samplingRate.i(0.0)
            extent.connectIdStore.i(ConnectIdStore(hashMapOf(key to record)))
        }
        assertEquals(ConnectIdData(record, ConnectIdData.Bucket.ENRICHED), ValsaTecAxidProxy.getConnectIdData())
    }
}
