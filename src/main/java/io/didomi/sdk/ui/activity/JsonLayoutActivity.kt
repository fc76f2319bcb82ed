/*
 * Renders one layer at a time of a layout taken from the configuration repository and moves
 * between its layers. onCreate finishes early if the SDK component or the layout is missing, picks
 * the starting layer from saved state or intent extras, then sets Compose content that renders the
 * layout for the current layer name. The layer name sits in Compose state, so each showLayer,
 * switchLayer or openLayer call recomposes the renderer. launchedAs records which layer type the
 * screen was opened as and steers back navigation. Both values survive recreation through the
 * saved-state bundle, and onDestroy resets the UI provider's notice and preferences displayed
 * flags to false.
 */
package io.didomi.sdk.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import io.didomi.sdk.ConfigurationRepository
import io.didomi.sdk.Didomi
import io.didomi.sdk.LanguagesHelper
import io.didomi.sdk.LayerDisplay
import io.didomi.sdk.LayerType
import io.didomi.sdk.Layer
import io.didomi.sdk.Layout
import io.didomi.sdk.LayoutHelper
import io.didomi.sdk.LayoutRenderer
import io.didomi.sdk.LocalizationUtils
import io.didomi.sdk.LocalizedProvider
import io.didomi.sdk.Log
import io.didomi.sdk.UiProvider
import io.didomi.sdk.config.ui.ComponentConfig as LayoutComponent
import io.didomi.sdk.core.injection.annotation.Inject

internal class JsonLayoutActivity : ComponentActivity() {

    @Inject
    lateinit var configurationRepository: ConfigurationRepository

    @Inject
    lateinit var languagesHelper: LanguagesHelper

    @Inject
    lateinit var uiProvider: UiProvider

    /**
     * Held in Compose state so that reading it through getLayerName inside setContent subscribes
     * the renderer, and each setLayerName triggers recomposition; an empty string means no layer
     * name is known.
     */
    private val layerName = mutableStateOf("")
    /**
     * Set only in onCreate after the repository check; if onCreate finished early it stays null,
     * so onNewIntent, switchLayer and the content block return without doing anything.
     */
    private var layout: Layout? = null
    /**
     * Stays NOTICE until launchLayer or restoreState overwrite it; handleBack passes whether it
     * equals NOTICE as navigateToNotice.
     */
    private var launchedAs = LayerType.NOTICE

    private fun getLayerName(): String = layerName.value
    private fun setLayerName(value: String) { layerName.value = value }

    @Suppress("LongMethod")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = Didomi.getInstance().component
        // Returning right after finish leaves the lateinit fields unset, which is why onDestroy
        // checks isInitialized before touching uiProvider.
        if (component == null) {
            Log.w("Didomi SDK is not correctly initialized, JSON layout cannot be displayed")
            finish()
            return
        }
        component.inject(this)

        val loadedLayout = configurationRepository.layout
        if (loadedLayout == null) {
            Log.w("Layout configuration is not available")
            finish()
            return
        }
        this.layout = loadedLayout

        // Restore saved state or launch via intent
        if (savedInstanceState != null) {
            restoreState(savedInstanceState, loadedLayout)
        } else {
            launchLayer(loadedLayout, isFreshLaunch = true)
        }

        setContent {
            MaterialTheme {
                val currentLayout = layout ?: return@MaterialTheme
                // Intercepts the system back press so that handleBack and the resolver decide the
                // outcome, rather than the activity finishing by default.
                BackHandler { handleBack() }
                CompositionLocalProvider(
                    LocalizedProvider provides getLocalizedText(),
                ) {
                    // Save, accept, reject and close all simply finish the activity here, while
                    // layer switches and redirects go through member functions.
                    LayoutRenderer.Render(
                        layout = currentLayout,
                        currentLayerName = getLayerName(),
                        onSwitchLayer = ::switchLayer,
                        onSaveAndClose = { dismiss() },
                        onAcceptAll = { dismiss() },
                        onRejectAll = { dismiss() },
                        onClose = { dismiss() },
                        onCustomAction = ::handleCustomAction,
                        onRedirect = ::handleRedirect,
                    )
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent is required because launchLayer reads its extras from
        // this.intent; without it the old extras would be used again.
        setIntent(intent)
        val loadedLayout = layout ?: return
        launchLayer(loadedLayout, isFreshLaunch = false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // On restore the name is looked up again with findLayer, so an empty or unknown name falls
        // back to a fresh launch from the intent.
        outState.putString(STATE_LAYER_NAME, getLayerName())
        outState.putString(STATE_LAUNCHED_AS, launchedAs.name)
    }

    private fun restoreState(savedInstanceState: Bundle, layout: Layout) {
        // Restore the layer type the activity was launched as
        savedInstanceState.getString(STATE_LAUNCHED_AS)?.let { saved ->
            launchedAs = runCatching { LayerType.valueOf(saved) }.getOrDefault(launchedAs)
        }

        val restoredLayer = savedInstanceState.getString(STATE_LAYER_NAME)
            ?.let { LayoutHelper.findLayer(layout, it) }
        if (restoredLayer != null) {
            showLayer(restoredLayer)
        } else {
            // Reached when no name was saved or it no longer matches a layer; this also recomputes
            // launchedAs from the intent.
            launchLayer(layout, isFreshLaunch = true)
        }
    }

    /**
     * Resolves the target layer from the intent and displays it.
     *
     * [launchedAs] is resolved from the initial role via [LayerStateResolver].
     * If no matching layer is found, the activity is finished.
     */
    private fun launchLayer(layout: Layout, isFreshLaunch: Boolean) {
        val intent = this.intent
        val layerNameExtra = intent.getStringExtra(EXTRA_LAYER_NAME)
        val initialRole = intent.getStringExtra(EXTRA_INITIAL_ROLE)
        val subScreen = intent.getStringExtra(EXTRA_SUB_SCREEN)

        launchedAs = LayerStateResolver.resolveLayerType(initialRole, isFreshLaunch, launchedAs)

        // Checked in order. An explicit layer name wins, and if it is not found the lookup does
        // not fall back to roles. Role "preferences" with sub screen "Vendors" searches with
        // requireNonNoticeButtons = false. Any other role uses the default role search, and no
        // extras at all means role "notice".
        val targetLayer = when {
            layerNameExtra != null -> LayoutHelper.findLayer(layout, layerNameExtra)
            initialRole == "preferences" && subScreen == "Vendors" ->
                LayoutHelper.findLayerByRole(layout, "preferences", requireNonNoticeButtons = false)
            initialRole != null ->
                LayoutHelper.findLayerByRole(layout, initialRole)
            else -> LayoutHelper.findLayerByRole(layout, "notice")
        }

        // For example, a name extra that matches no layer ends here and closes the screen.
        if (targetLayer == null) {
            Log.w(
                "No layer found for name='$layerNameExtra' " +
                    "role='$initialRole' subScreen='$subScreen'"
            )
            finish()
            return
        }

        showLayer(targetLayer)
    }

    /**
     * Sets the current layer name, populates the layer display, and
     * shows it via the UI provider.
     */
    private fun showLayer(layer: Layer) {
        val name = LayoutHelper.getName(layer)
        // A layer without a name is stored as "", which restoreState later fails to find and so
        // treats as no saved layer.
        setLayerName(name ?: "")
        LayerDisplay.show(
            uiProvider = uiProvider,
            components = LayoutHelper.getComponents(layer),
        )
    }

    override fun onDestroy() {
        // onDestroy can run after onCreate returned before inject, leaving uiProvider unset; the
        // fallback reads the provider from the SDK instance, and runCatching turns any exception
        // there into null.
        val targetUiProvider = if (::uiProvider.isInitialized) uiProvider else getDidomiUiProvider()
        // Clear the display flags on the UI provider
        targetUiProvider?.let { provider ->
            provider.noticeDisplayedState().value = false
            provider.preferencesDisplayedState().value = false
        }
        super.onDestroy()
    }

    private fun getDidomiUiProvider(): UiProvider? = runCatching {
        Didomi.getInstance().uiProvider
    }.getOrNull()

    private fun getLocalizedText(): String {
        return LocalizationUtils.getText(languagesHelper)
    }

    private fun dismiss() {
        finish()
    }

    /**
     * Handles a back press by asking [LayerStateResolver] what to do:
     * dismiss the activity, navigate to another layer, or ignore it.
     */
    private fun handleBack() {
        // layout may still be null here, and it is passed to the resolver as it is.
        when (val action = LayerStateResolver.resolveLayerState(
            state = layout,
            currentLayerName = getLayerName(),
            navigateToNotice = launchedAs == LayerType.NOTICE,
        )) {
            LayoutAction.Dismiss -> dismiss()
            is LayoutAction.NavigateTo -> openLayer(action.targetLayerName)
            LayoutAction.BackIgnored -> Log.d(
                "JsonLayoutActivity: Back press ignored on '${getLayerName()}' (dismissOnBack=false)"
            )
        }
    }

    /**
     * Handles cross-layer SwitchLayer navigation. Looks up the layer and
     * shows it; if it is not in the layout, logs a warning and ignores it.
     */
    private fun switchLayer(targetLayerName: String) {
        val currentLayout = layout ?: return
        val targetLayer = LayoutHelper.findLayer(currentLayout, targetLayerName)
        if (targetLayer == null) {
            Log.w(
                "JsonLayoutActivity: SwitchLayer target '$targetLayerName' " +
                    "not found in layout, ignoring"
            )
            return
        }
        showLayer(targetLayer)
    }

    /**
     * Navigates to [targetLayerName]. If the layer is found, it is shown;
     * otherwise only the current layer name is updated.
     */
    private fun openLayer(targetLayerName: String) {
        val targetLayer = layout?.let { LayoutHelper.findLayer(it, targetLayerName) }
        if (targetLayer == null) {
            // Unlike switchLayer, an unknown target still changes the current name, so the
            // renderer receives a name that findLayer could not resolve, and LayerDisplay.show is
            // not called.
            setLayerName(targetLayerName)
            return
        }
        showLayer(targetLayer)
    }

    /**
     * Logs a clicked custom action button.
     */
    private fun handleCustomAction(button: LayoutComponent.Button.CustomAction) {
        Log.d("JsonLayoutActivity: custom action clicked, id=${button.componentId}")
    }

    /**
     * Opens the target URL via [Intent.ACTION_VIEW]. If opening fails,
     * logs an error instead of crashing.
     *
     * @param targetUrl The destination URL to open.
     */
    private fun handleRedirect(targetUrl: String) {
        runCatching {
            // startActivity throws when no installed app handles the URI; runCatching logs the
            // error instead of letting it escape.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)))
        }.onFailure { e ->
            Log.e("JsonLayoutActivity: failed to open redirect URL '$targetUrl'", e)
        }
    }

    private companion object {
        private const val STATE_LAYER_NAME = "state_layer_name"
        private const val STATE_LAUNCHED_AS = "state_launched_as"
        private const val EXTRA_LAYER_NAME = "extra_layer_name"
        private const val EXTRA_INITIAL_ROLE = "extra_initial_role"
        private const val EXTRA_SUB_SCREEN = "extra_sub_screen"
    }
}
