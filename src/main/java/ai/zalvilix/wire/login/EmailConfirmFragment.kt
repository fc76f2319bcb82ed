/*
 * Waits for an emailed confirmation by polling checkEmailStatus with the token argument, then
 * stores the returned auth data and continues the flow. Checks run at once from onViewCreated and
 * from the composed content, and a loop started in onResume repeats them every ten seconds. Each
 * result either sets errorMessage, which shows with a Cancel button that pops the back stack, or
 * passes an auth response to handleAuthResponse, which acts on the first one only. The token is
 * recorded in onCreate and cleared after handling.
 */
package ai.zalvilix.wire.login

import ai.zalvilix.wire.models.responses.ConfirmAuthResponse

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.fragment.findNavController

import com.yahoo.doubleplay.stream.presentation.view.activity.MainNavigationActivity

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import theme.WireTheme

class EmailConfirmFragment: Hilt_EmailConfirmFragment() {
    private val emailArg: String by argument<String>("email")
    private val tokenArg: String by argument<String>("token")
    /**
     * Must be assigned before an auth response arrives, since reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginHandler: LoginHandler
    private var isLoading by mutableStateOf(false)
    /**
     * This is Compose state, so changing it recomposes the content and shows the message.
     */
    private var errorMessage: String? by mutableStateOf(null)
    /**
     * Several checks can succeed, from the initial calls and from the polling loop. This flag is
     * set before any other step, so only the first auth response stores data and navigates.
     */
    private var authHandled = false

    private var confirmJob : Job? = null

    @Composable
    fun Content() {
        // Runs once when the content enters composition, in addition to the check launched from
        // onViewCreated.
        LaunchedEffect(Unit) {
            checkEmailStatus()
        }
        WireTheme {
            Column (Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                WireText(text = stringResource(id = R.string.verify_email_loading_text, "${emailArg}..."))
                ActivityIndicator(modifier = Modifier.padding(ComponentSize.Large.size))
                errorMessage?.let { message ->
                    WireText(text = message)
                    Spacer(modifier = Modifier.height(ComponentSize.Large.size))
                    WireButton(getString(R.string.cancel), onClick = {
                        findNavController().popBackStack()
                    })
                }
            }
        }
    }

    private fun startConfirmJob() {
        // True when no loop exists or the previous one has ended, so repeated onResume calls do
        // not start a second loop. The loop lives in the view's lifecycle scope and ends when that
        // view is destroyed, and its first repeat comes ten seconds after it starts.
        if (confirmJob?.isActive != true) {
            confirmJob = viewLifecycleOwner.lifecycleScope.launch {
                while (true) {
                    delay(10000)
                    checkEmailStatus()
                }
            }
        }
    }

    private suspend fun checkEmailStatus() {
        val response = ApiCalls.checkEmailStatus(apiClient(), tokenArg)

        // A successful response with an errorMessage shows it and ignores any authResponse; with
        // neither field set, nothing changes and polling goes on.
        response.onSuccess {
            if (it.errorMessage != null) {
                errorMessage = it.errorMessage
            } else if (it.authResponse != null) {
                handleAuthResponse(it.authResponse)
            }
        }.onFailure {
            it.logFailure(analyticsLogger(), "nux_step.email_sent.failed")
            // The general message is set first and is replaced only for a 400 that carries a
            // message, so a 500 shows the general error.
            errorMessage = getString(R.string.general_error)
            if (it.statusCode == 400) {
                it.data?.message?.let {
                    errorMessage = it
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUnconfirmedEmailToken(tokenArg)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                this@EmailConfirmFragment.Content()
            }
        }

    override fun onResume() {
        super.onResume()
        startConfirmJob()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            checkEmailStatus()
        }
    }

    private suspend fun handleAuthResponse(confirmAuthResponse: ConfirmAuthResponse) {
        if (authHandled) return
        authHandled = true
        loginHandler.storeAuthData(confirmAuthResponse.oauth, null, confirmAuthResponse.notificationDeviceId, confirmAuthResponse.notificationDeviceIdList, confirmAuthResponse.experiments)

        // Navigation waits until the view lifecycle is at least resumed, so a response that
        // arrives while paused navigates on return. With no next fragment, the main activity is
        // started and this one finished; otherwise the next fragment is pushed.
        viewLifecycleOwner.lifecycle.withResumed {
            val nextFragment = nuxHandler().nextFragment()
            if (nextFragment == null) {
                val activity = requireActivity()
                activity.startActivity(Intent(activity, MainNavigationActivity::class.java))
                activity.finish()
            } else {
                findNavigator().push(nextFragment)
            }
        }
        // Cleared only after the navigation block has run.
        setUnconfirmedEmailToken(null)
    }

}
