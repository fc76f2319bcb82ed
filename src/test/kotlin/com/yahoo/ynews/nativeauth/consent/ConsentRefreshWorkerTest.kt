package com.yahoo.ynews.nativeauth.consent

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.Executors

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ConsentRefreshWorkerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
    }

    @Test
    fun theDailyRefreshThatTheStartSchedulesSkipsWhileSignedOut() {
        WorkManager.initialize(app, Configuration.Builder()
            .setExecutor(Executors.newSingleThreadExecutor()).setTaskExecutor(Executors.newSingleThreadExecutor()).build())
        expo.modules.updates.t.t0(app)
        expo.modules.updates.t.t0(app)
        val skipped = "consent-refresh: skipped (SIGNED_OUT)"
        fun infos() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("consent-refresh").get()
        fun ranAndWaits() = ShadowLog.getLogsForTag("NativeAuthConsent").any { it.msg == skipped } &&
            infos().all { it.state == WorkInfo.State.ENQUEUED }
        // Robolectric's connectivity tells no listener of its network: WorkManager's network
        // constraint hears of it here.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
        }
        for (i in 0 until 200) {
            shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(cm.activeNetwork!!, caps) }
            ShadowLooper.idleMainLooper()
            if (ranAndWaits()) break
            Thread.sleep(25)
        }
        // It ran (skipped, a success), and the one schedule (the second call keeps the first)
        // waits for its next day.
        assertTrue(ranAndWaits())
        assertEquals(1, infos().size)
    }
}
