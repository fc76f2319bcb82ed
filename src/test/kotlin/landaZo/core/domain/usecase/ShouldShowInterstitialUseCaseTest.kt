/*
 * Checks canShowInterstitialForConversation against configs that a local helper parses from JSON
 * with Gson and maps through toConfig, first with no user saved and then after one is saved. The
 * saved user stays in the repository for the rest of the test, so the later assertions depend on
 * their order. The last call goes through execute, which takes only the post id and no config.
 */
package landaZo.core.domain.usecase

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import di.CoreComponent
import kotlinx.coroutines.runBlocking
import landaZo.core.data.remote.mapper.toConfig
import landaZo.core.data.remote.model.config.ConfigRemote
import landaZo.core.domain.model.User
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// When the SDK may show an interstitial in a conversation: the spot's config and the user decide.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ShouldShowInterstitialUseCaseTest {

    @Test
    fun theConfigAndTheUsersSignInDecide() = runBlocking {
        val core = CoreComponent(ApplicationProvider.getApplicationContext(), "sp_interstitial")
        val useCase = ShouldShowInterstitialUseCase(core.getConfigUseCase, core.userRepository, core.adsRepository)
        // Wraps the given mobileSdk fields and the monetized flag in the remote JSON shape, so
        // each assertion names only the fields it varies.
        fun config(sdk: String, monetized: Boolean = true) =
            Gson().fromJson("""{"init": {"monetized": $monetized}, "mobileSdk": {$sdk}}""", ConfigRemote::class.java).toConfig()
        suspend fun shows(sdk: String, monetized: Boolean = true) = useCase.canShowInterstitialForConversation("post-1", config(sdk, monetized))

        assertEquals(false, shows(""""interstitialEnabled": false"""))
        // With no user saved, disableInterstitialOnLogin does not block the interstitial.
        assertEquals(true, shows(""""interstitialEnabled": true, "disableInterstitialOnLogin": true"""))
        assertEquals(false, shows(""""interstitialEnabled": true""", monetized = false))
        // A config with no mobileSdk block at all also gives false.
        assertEquals(false, useCase.canShowInterstitialForConversation("post-1", Gson().fromJson("""{"init": {"monetized": true}}""", ConfigRemote::class.java).toConfig()))

        core.userRepository.saveUser(User("Ann", "u1", null, false, false, false, false, true, true, "ann", false, false))
        assertEquals(false, shows(""""interstitialEnabled": true, "disableInterstitialOnLogin": true"""))
        assertEquals(true, shows(""""interstitialEnabled": true"""))
        // Without a loaded config nothing is shown.
        assertEquals(false, useCase.execute("post-1"))
    }
}
