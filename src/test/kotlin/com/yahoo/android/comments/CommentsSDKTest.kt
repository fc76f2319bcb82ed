/*
 * Robolectric test of the comments module. Each test starts the local servers, writes a
 * conversation file they serve from, and sets up the module's Koin application with a signed-out
 * user and the LandaZo SDK for one spot. The tests read comment counts through CommentsSDK and
 * counters through LandaZoSdk, check that a disabled module throws, and check that a bad service
 * answer becomes a SpotException. The last test builds the sign-in pieces by hand against a faked
 * gateway to check that a signed-in user's token is sent once and leads to the LoggedIn state.
 */
package com.yahoo.android.comments

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import callbacks.ResponseCallback
import com.yahoo.android.comments.api.config.InitConfig
import com.yahoo.android.comments.api.interfaces.AuthProvider
import com.yahoo.android.comments.api.interfaces.CommentsAnalytics
import com.yahoo.android.comments.internal.api.SSOApi
import com.yahoo.android.comments.internal.di.KoinApplicationProvider
import com.yahoo.android.comments.internal.generator.IdGenerator
import com.yahoo.android.comments.internal.manager.AuthManagerImpl
import com.yahoo.android.comments.internal.manager.AuthState2
import com.yahoo.android.comments.internal.manager.CommentsManagerImpl
import com.yahoo.android.comments.internal.manager.LandaZoManager
import com.yahoo.android.comments.internal.manager.SSOManagerImpl
import com.yahoo.android.comments.internal.service.ApiServiceImpl
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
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
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import servers.LocalServers

// The comments module as the host app sets it up: its Koin application, the conversation SDK for
// a spot, and the comment counts it reads from the conversation service.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class CommentsSDKTest {
    /**
     * article-1 has two top-level comments. c1 has reply r1, which has reply r2, so it holds two
     * replies in all; article-2 has none.
     */
    private val data = """{"article-1": [
        {"id": "c1", "user_id": "u1", "text": "First", "replies": [{"id": "r1", "user_id": "u2", "text": "Reply",
          "replies": [{"id": "r2", "user_id": "u1", "text": "Reply to reply"}]}]},
        {"id": "c2", "user_id": "u3", "text": "Second"}],
      "article-2": []}"""

    @Before
    fun setUp() {
        LocalServers.start()
        // The conversation service's answer comes from this file, so each test can rewrite it
        // before making a call.
        File(LocalServers.dataDir, "conversation").apply { mkdirs() }.resolve("conversations.json").writeText(data)
        val context = ApplicationProvider.getApplicationContext<Application>()
        // SignedOut and NoLogin keep this setup away from any real user or login screen.
        CommentsSDK.koinApplication = KoinApplicationProvider.initKoin(context, InitConfig(SignedOut, NoLogin))
        // Every LandaZoSdk call below runs for this spot.
        LandaZoSdk.init(context, "spot-1")
    }

    @Test
    fun commentCountsOfTheConversationsComeFromTheService() {
        CommentsSDK.isEnabled = true
        // article-1 is expected to count 2, its top-level comments only, not the replies.
        assertEquals(mapOf("article-1" to 2, "article-2" to 0), runBlocking { CommentsSDK.getCommentsCount() })
    }

    @Test
    fun countersCountTopLevelCommentsAndEveryReplyBelowThem() {
        // The callback may run on another thread, so its answer goes into this one-slot array and
        // the latch marks when it arrived.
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
        // Fails instead of hanging if no callback arrives within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        // Counters split article-1 into 2 comments and 2 replies, counting r2 below r1 as a reply
        // too.
        assertEquals(mapOf("article-1" to ConversationCounters(comments = 2, replies = 2)), result[0])
    }

    @Test
    fun aDisabledModuleRefusesBeforeAnyRequest() {
        CommentsSDK.isEnabled = false
        // The check comes before any request, so a disabled module throws IllegalStateException
        // whatever the service holds.
        assertThrows(IllegalStateException::class.java) { runBlocking { CommentsSDK.getCommentsCount() } }
    }

    @Test
    fun anUnreadableServiceAnswerReachesTheCallerAsSpotException() {
        // Replaces the served file with text that is not JSON, which must reach the caller as
        // SpotException.
        File(LocalServers.dataDir, "conversation/conversations.json").writeText("not json")
        CommentsSDK.isEnabled = true
        assertThrows(SpotException::class.java) { runBlocking { CommentsSDK.getCommentsCount() } }
    }

    @Test
    fun aSignedInUserSignsTheConversationInWithTheHostToken() {
        // The comments gateway trades the conversation's code for a codeB only for the host token.
        val sent = mutableListOf<String?>()
        // The interceptor answers every request itself, recording its Authorization header. It
        // returns a codeB with 200 only for the host token, and 401 with an empty body otherwise.
        val gateway = OkHttpClient.Builder().addInterceptor { chain ->
            val authorization = chain.request().header("Authorization")
            // The interceptor runs on OkHttp's threads while the test thread reads the list, so
            // both sides lock on it.
            synchronized(sent) { sent.add(authorization) }
            val ok = authorization == "Bearer token-1"
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code(if (ok) 200 else 401).message(if (ok) "OK" else "Unauthorized")
                .body((if (ok) """{"openWeb": {"codeB": "code-b"}}""" else "{}").toResponseBody("application/json".toMediaType()))
                .build()
        }.build()
        // The host name is never contacted, because the interceptor returns a response without
        // calling the chain on.
        val ssoApi = Retrofit.Builder().baseUrl("http://comments.test/api/v1/").client(gateway)
            .addConverterFactory(GsonConverterFactory.create()).build().create(SSOApi::class.java)
        // The conversation side is not logged in, hands out code-a, and accepts only code-b to
        // complete sign-in.
        val conversation = object : LandaZoManager {
            override suspend fun getCommentsCount(conversationIds: List<String>?) = emptyMap<String, Int>()
            override suspend fun isLoggedIn() = false
            override suspend fun startSso() = "code-a"
            override suspend fun completeSso(codeB: String) = codeB == "code-b"
            override suspend fun logout() = Unit
        }
        // Always returns user-1 with token-1, whatever forceRefresh is.
        val user = object : AuthProvider {
            override suspend fun getAuth(forceRefresh: Boolean) = AuthProvider.Auth("user-1", "token-1")
        }
        val state = CommentsManagerImpl()
        val sso = SSOManagerImpl(ssoApi, ApiServiceImpl(), InitConfig(user, NoLogin), IdGenerator())
        // The sign-in runs on Dispatchers.IO, so the test cannot assert at once and must wait
        // below.
        AuthManagerImpl(state, user, conversation, sso, Dispatchers.IO).onUserStatusChanged(false)

        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms until the state leaves LoggedOut, a second request arrives, or 10
        // seconds pass, whichever comes first.
        while (state.getAuthState() == AuthState2.LoggedOut && synchronized(sent) { sent.size } < 2 &&
            System.currentTimeMillis() < deadline) Thread.sleep(20)
        // Exactly one request is expected, carrying the host token as a Bearer header.
        assertEquals(listOf("Bearer token-1"), synchronized(sent) { sent.toList() })
        assertEquals(AuthState2.LoggedIn("token-1"), state.getAuthState())
    }

    private object SignedOut : AuthProvider {
        /**
         * Null auth stands for no signed-in user.
         */
        override suspend fun getAuth(forceRefresh: Boolean): AuthProvider.Auth? = null
    }

    private object NoLogin : CommentsAnalytics {
        /**
         * An empty intent, and a result handler that does nothing.
         */
        override fun loginIntent(context: Context) = Intent()
        override fun handleLoginResult(context: Context, data: Intent?, resultCode: Int) = Unit
    }
}
