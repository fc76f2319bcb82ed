package landaZo.core.data.api.interceptor

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import di.CoreComponent
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import landaZo.common.login.LoginDelegate
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.remote.model.responses.LandaZoResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A call that the conversation service refuses with 403 renews the SDK's session and is made again;
// the host's SSO login is renewed only where SSO was on and the spot's config still enables it.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class AuthenticationRenewalTest {
    @Test
    fun aRefusedCallRenewsTheSessionAndIsMadeAgain() = runBlocking {
        val forbidNext = AtomicBoolean(true)
        val forbidPost = AtomicBoolean(false)
        val userCalls = CopyOnWriteArrayList<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val (status, body) = when {
                path.startsWith("/config/get/") -> 200 to """{"init": {"ssoEnabled": true, "monetized": false}}"""
                path == "/user/data" -> {
                    val post = exchange.requestHeaders.getFirst("x-post-id")
                    userCalls.add(post)
                    if (forbidNext.getAndSet(false) || forbidPost.get() && post == "post-9") 403 to "{}" else 200 to """{"id": "u1", "display_name": "Ann"}"""
                }
                else -> 404 to "{}"
            }
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        val renewed = CopyOnWriteArrayList<String>()
        val property = "servers.conversation.url"
        val served = System.getProperty(property)
        val context = ApplicationProvider.getApplicationContext<Application>()
        try {
            System.setProperty(property, "http://127.0.0.1:${server.address.port}/")
            val component = CoreComponent(context, "sp_auth")
            val users = component.userRepository
            LandaZoSdkManager.getInstance().loginDelegate = object : LoginDelegate {
                override fun renewSsoLogin(userId: String) {
                    renewed.add(userId)
                }
            }
            component.configRepository.initConfig("sp_auth", "post-9")

            // No SSO key: the session is renewed (the user of the default post), then the call is made again.
            val result = users.fetchUserData("post-9")
            assertEquals("u1", (result as LandaZoResponse.Success).data.id)
            assertEquals(listOf("post-9", "default", "post-9"), userCalls)
            assertEquals(emptyList<String>(), renewed)

            // With the host's SSO key and a config that enables SSO, the host renews its login as well.
            context.getSharedPreferences("landazo_sdk", Context.MODE_PRIVATE).edit().putString("sso_key", "k").commit()
            forbidNext.set(true)
            assertEquals("u1", (users.fetchUserData("post-9") as LandaZoResponse.Success).data.id)
            assertEquals(1, renewed.size)

            // A call still refused after the renewal is made again once only, and its refusal returned.
            forbidPost.set(true)
            userCalls.clear()
            assertTrue(users.fetchUserData("post-9") is LandaZoResponse.Error)
            assertEquals(listOf("post-9", "default", "post-9"), userCalls)
        } finally {
            if (served == null) System.clearProperty(property) else System.setProperty(property, served)
            LandaZoSdkManager.getInstance().loginDelegate = null
            context.getSharedPreferences("landazo_sdk", Context.MODE_PRIVATE).edit().clear().commit()
            server.stop(0)
        }
    }
}
