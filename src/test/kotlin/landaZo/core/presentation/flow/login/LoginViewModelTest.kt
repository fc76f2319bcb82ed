/*
 * Builds LoginViewModel from a CoreComponent against the local servers, calls refreshToken and
 * polls until errorMessage is set. It then checks the three LiveData outcomes of a refused
 * refresh: the general error text, a login failure event and no completed refresh.
 */
package landaZo.core.presentation.flow.login

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import di.CoreComponent
import landaZo.core.domain.usecase.GetConnectNetworksUseCase
import landaZo.core.domain.usecase.GetSocialNetworkUrlUseCase
import landaZo.core.domain.usecase.RefreshUserTokenUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers

// The login view model on the SDK's own graph, against the conversation service.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    @Test
    fun aRefreshThatTheServiceRefusesFailsTheLoginWithTheGeneralError() {
        LocalServers.start()
        val c = CoreComponent(ApplicationProvider.getApplicationContext(), "sp_login")
        val model = LoginViewModel(
            c.preferences, c.getConfigUseCase, c.authorizationRepository, c.dispatchers, GetSocialNetworkUrlUseCase(),
            c.sendEventUseCase, GetConnectNetworksUseCase(), c.resourceProvider,
            RefreshUserTokenUseCase(c.authorizationRepository, c.userRepository),
        ).apply {
            // The context id and the event collaborators are properties, so they are set before
            // any call that may send events.
            contextId = "post-1"
            sendEventUseCase = c.sendEventUseCase
            sendErrorEventUseCase = c.sendErrorEventUseCase
            errorEventCreator = c.errorEventCreator
        }
        // The service holds no token refresh and answers 404.
        model.refreshToken()
        // Polls for up to five seconds, idling the main looper so that posted LiveData updates
        // land; on timeout the assertions report it.
        val end = System.currentTimeMillis() + 5_000
        while (model.errorMessage.value == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("Something went wrong. Please try again.", model.errorMessage.value)
        // loginFailedEvent holds Unit once the failure has been posted.
        assertEquals(Unit, model.loginFailedEvent.value)
        assertNull(model.refreshCompletedEvent.value)
    }
}
