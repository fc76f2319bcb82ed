package com.yahoo.android.comments

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import callbacks.ResponseCallback
import com.yahoo.android.comments.api.config.InitConfig
import com.yahoo.android.comments.api.interfaces.AuthProvider
import com.yahoo.android.comments.api.interfaces.CommentsAnalytics
import com.yahoo.android.comments.internal.di.KoinApplicationProvider
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import landaZo.common.SpotException
import landaZo.common.model.ConversationCounters
import landaZo.sdk.LandaZoSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.LocalServers

// The comments module as the host app sets it up: its Koin application, the conversation SDK for
// a spot, and the comment counts it reads from the conversation service.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class CommentsSDKTest {
    private val data = """{"article-1": [
        {"id": "c1", "user_id": "u1", "text": "First", "replies": [{"id": "r1", "user_id": "u2", "text": "Reply",
          "replies": [{"id": "r2", "user_id": "u1", "text": "Reply to reply"}]}]},
        {"id": "c2", "user_id": "u3", "text": "Second"}],
      "article-2": []}"""

    @Before
    fun setUp() {
        LocalServers.start()
        File(LocalServers.dataDir, "conversation").apply { mkdirs() }.resolve("conversations.json").writeText(data)
        val context = ApplicationProvider.getApplicationContext<Application>()
        CommentsSDK.koinApplication = KoinApplicationProvider.initKoin(context, InitConfig(SignedOut, NoLogin))
        LandaZoSdk.init(context, "spot-1")
    }

    @Test
    fun commentCountsOfTheConversationsComeFromTheService() {
        CommentsSDK.isEnabled = true
        assertEquals(mapOf("article-1" to 2, "article-2" to 0), runBlocking { CommentsSDK.getCommentsCount() })
    }

    @Test
    fun countersCountTopLevelCommentsAndEveryReplyBelowThem() {
        val result = arrayOfNulls<Any>(1)
        val done = CountDownLatch(1)
        LandaZoSdk.getConversationCounters(listOf("article-1"), object : ResponseCallback<Map<String, ConversationCounters>> {
            override fun onSuccess(response: Map<String, ConversationCounters>) = answer(response)
            override fun onError(exception: SpotException) = answer(exception)
            private fun answer(value: Any) {
                result[0] = value
                done.countDown()
            }
        })
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals(mapOf("article-1" to ConversationCounters(comments = 2, replies = 2)), result[0])
    }

    @Test
    fun aDisabledModuleRefusesBeforeAnyRequest() {
        CommentsSDK.isEnabled = false
        assertThrows(IllegalStateException::class.java) { runBlocking { CommentsSDK.getCommentsCount() } }
    }

    @Test
    fun anUnreadableServiceAnswerReachesTheCallerAsSpotException() {
        File(LocalServers.dataDir, "conversation/conversations.json").writeText("not json")
        CommentsSDK.isEnabled = true
        assertThrows(SpotException::class.java) { runBlocking { CommentsSDK.getCommentsCount() } }
    }

    private object SignedOut : AuthProvider {
        override suspend fun getAuth(forceRefresh: Boolean): AuthProvider.Auth? = null
    }

    private object NoLogin : CommentsAnalytics {
        override fun loginIntent(context: Context) = Intent()
        override fun handleLoginResult(context: Context, data: Intent?, resultCode: Int) = Unit
    }
}
