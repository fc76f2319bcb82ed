/*
 * Confirms a writer's email claim when this screen opens, by posting the token argument to the
 * claim-confirm endpoint and showing the outcome through Compose state. Content launches
 * confirmWriterEmail once. That method writes the loading, error and error-code fields that
 * WriterEmailConfirmationScreen reads, stores any returned author in the session, and then
 * enqueues a profile reload. The source argument is sent with analytics and with error logs.
 */
package ai.zalvilix.wire.writer.claim

import analytics.ScreenAnalytics

import errors.FeedAdapter

import ai.zalvilix.wire.common.api.ApiFailure
import ai.zalvilix.wire.common.api.ApiSuccess
import ai.zalvilix.wire.common.api.EmptyError
import ai.zalvilix.wire.common.fragment.WireComposeFragment
import ai.zalvilix.wire.models.responses.ConfirmWriterRequest
import ai.zalvilix.wire.models.responses.ConfirmWriterResponse
import ai.zalvilix.wire.models.responses.ProfileResponse

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.bumptech.glide.c_2

import navigation.findBottomNavigation

import ai.zalvilix.wire.common.api.await
import api.HttpMethod
import api.apiRequest
import network.logApiError

import session.userSession

import theme.WireTheme

class WriterEmailConfirmationFragment : WireComposeFragment(), ScreenAnalytics {

    private val tokenArg: String? by c_2.m1(this, "token")
    private val sourceArg: String? by c_2.m1(this, "source")

    /**
     * Compose-backed state, so each write by confirmWriterEmail recomposes the screen.
     */
    private var isLoading by mutableStateOf(false)
    private var isError by mutableStateOf(false)
    /**
     * Set only for a missing token or an error inside a successful response, so an ApiFailure
     * shows isError with this still null.
     */
    private var errorCode by mutableStateOf<FeedAdapter?>(null)

    @Composable
    override fun Content() {
        // The Unit key never changes, so recomposition does not repeat the request.
        LaunchedEffect(Unit) {
            confirmWriterEmail()
        }

        WireTheme {
            WriterEmailConfirmationScreen(
                isLoading = isLoading,
                isError = isError,
                errorCode = errorCode,
            )
        }
    }

    private suspend fun confirmWriterEmail() {
        isLoading = true
        val writerToken = tokenArg
        // With no token the method stops here, so neither request is sent and the profile reload
        // is skipped.
        if (writerToken == null) {
            isError = true
            errorCode = FeedAdapter.INVALID_TOKEN
            isLoading = false
            return
        }
        val confirmSession = userSession(this)
        val confirmBody = ConfirmWriterRequest(writerToken)
        val confirmBuilder = apiRequest(confirmSession)
        confirmBuilder.path("/writer/claim/confirm")
        confirmBuilder.method = HttpMethod.POST
        confirmBuilder.body(confirmBody)
        confirmBuilder.responseClass = ConfirmWriterResponse::class.java
        confirmBuilder.errorClass = EmptyError::class.java
        val confirmRequest = confirmBuilder.build()
        // No success callback is given here, because the result is read from await below.
        confirmRequest.handle(onSuccess = null)
        val result = confirmRequest.await()

        // A success can still carry a server error code, and the author is stored only when that
        // code is absent.
        if (result is ApiSuccess) {
            val response = result.value as ConfirmWriterResponse
            if (response.error != null) {
                isError = true
                errorCode = response.error
            } else {
                val author = response.author
                if (author != null) {
                    userSession(this).dataContainer.writers.update(author)
                }
            }
        }
        // The source falls back to an empty string in the log properties.
        if (result is ApiFailure) {
            val error = result.error
            isError = true
            logApiError(
                error,
                userSession(this),
                "writer_email_confirmation.error",
                mapOf("source" to (sourceArg ?: "")),
            )
        }
        isLoading = false

        // Reload the user profile whatever the outcome of the confirmation
        val session = userSession(this)
        val profileBuilder = apiRequest(session)
        profileBuilder.method = HttpMethod.GET
        profileBuilder.path("/user/profile")
        profileBuilder.responseClass = ProfileResponse::class.java
        val profileRequest = profileBuilder.build()
        profileRequest.handle(onSuccess = { session.updateProfile(it) })
        // The reload is enqueued, not awaited, so the method returns before the profile arrives
        // and session.updateProfile runs later in the handle callback.
        profileRequest.enqueue(null)
    }

    override fun onResume() {
        super.onResume()
        // Hides the bottom navigation while this screen is shown.
        findBottomNavigation(this)?.setVisibility(View.GONE)
    }

    override fun screenName(): String {
        return "writer_email_confirmation"
    }

    override fun screenProperties(): Map<String, String> {
        // Uses the same empty-string fallback as the error log.
        return mapOf("source" to (sourceArg ?: ""))
    }
}
