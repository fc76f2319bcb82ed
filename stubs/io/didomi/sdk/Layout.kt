// Stand-in for the consent platform SDK (not served): the JSON layout model and the helpers that
// JsonLayoutActivity and LayerStateResolver call, with a small Compose renderer.
package io.didomi.sdk

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import io.didomi.sdk.config.ui.ComponentConfig
import io.didomi.sdk.core.injection.annotation.Inject

/** A style entry of a component. */
class StyleValue(val value: String)

enum class LayerType { NOTICE, PREFERENCES }

/** One layer of a layout: the popin or fullscreen layer component and the components it shows. */
class Layer(val config: ComponentConfig, val components: List<ComponentConfig>)

/** A JSON layout: its layers, in order. */
class Layout(val layers: List<Layer>)

/** The state that the layer rules read: the layout on screen. */
typealias UiState = Layout

object LayoutHelper {
    fun getName(layer: Layer): String? = when (val c = layer.config) {
        is ComponentConfig.PopinLayer -> c.options.layerName
        is ComponentConfig.FullscreenLayer -> c.options.layerName
        else -> null
    }

    fun getRole(layer: Layer): String? = when (val c = layer.config) {
        is ComponentConfig.PopinLayer -> c.options.layerRole
        is ComponentConfig.FullscreenLayer -> c.options.layerRole
        else -> null
    }

    fun getComponents(layer: Layer): List<ComponentConfig> = layer.components

    fun findLayer(layout: Layout, name: String): Layer? = layout.layers.firstOrNull { getName(it) == name }

    /**
     * The first layer of [role]. With [requireNonNoticeButtons], a layer qualifies only when it
     * holds a button other than accept-all and reject-all.
     */
    fun findLayerByRole(layout: Layout, role: String, requireNonNoticeButtons: Boolean = true): Layer? =
        layout.layers.firstOrNull { layer ->
            getRole(layer) == role && (!requireNonNoticeButtons || layer.components.any {
                it is ComponentConfig.Button && it !is ComponentConfig.Button.AcceptAll && it !is ComponentConfig.Button.RejectAll
            })
        }
}

object LayerUtils {
    fun findLayerByType(state: UiState, type: String): Layer? = LayoutHelper.findLayerByRole(state, type, false)
    fun getLayerName(layer: Layer): String? = LayoutHelper.getName(layer)
    fun findLayer(state: UiState, name: String): Layer? = LayoutHelper.findLayer(state, name)

    fun isSkippable(layer: Layer): Boolean = when (val c = layer.config) {
        is ComponentConfig.PopinLayer -> c.options.dismissOnBack
        is ComponentConfig.FullscreenLayer -> c.options.dismissOnBack
        else -> true
    }
}

/** Which SDK screens are on display, and the components of the layer shown. */
class UiProvider {
    private val noticeDisplayed = mutableStateOf(false)
    private val preferencesDisplayed = mutableStateOf(false)
    val displayedComponents: MutableState<List<ComponentConfig>> = mutableStateOf(emptyList())

    fun noticeDisplayedState(): MutableState<Boolean> = noticeDisplayed
    fun preferencesDisplayedState(): MutableState<Boolean> = preferencesDisplayed
}

object LayerDisplay {
    /** Puts the components of a layer on display; a layer with a save button is the preferences. */
    fun show(uiProvider: UiProvider, components: List<ComponentConfig>) {
        uiProvider.displayedComponents.value = components
        val preferences = components.any { it is ComponentConfig.Button.Save }
        uiProvider.preferencesDisplayedState().value = preferences
        uiProvider.noticeDisplayedState().value = !preferences
    }
}

/** The SDK's configuration: the purposes the user is asked about and the JSON layout. */
class ConfigurationRepository {
    var layout: Layout? = null
    var purposes: List<String> = listOf("cookies", "select_basic_ads", "measure_ad_performance", "market_research")

    companion object {
        private fun label(text: String) = mapOf("en" to text)

        /** A notice that cannot be skipped, with a switch to a preferences layer that can. */
        fun defaultLayout(): Layout = Layout(
            listOf(
                Layer(
                    ComponentConfig.PopinLayer(
                        options = ComponentConfig.PopinLayer.Options(layerName = "notice", layerRole = "notice", dismissOnBack = false)
                    ),
                    listOf(
                        ComponentConfig.Heading(options = ComponentConfig.Heading.Options(content = label("Your privacy choices"))),
                        ComponentConfig.Button.AcceptAll(options = ComponentConfig.Button.AcceptAll.Options(content = label("Agree"))),
                        ComponentConfig.Button.RejectAll(options = ComponentConfig.Button.RejectAll.Options(content = label("Disagree"))),
                        ComponentConfig.Button.SwitchLayer(
                            options = ComponentConfig.Button.SwitchLayer.Options(content = label("Learn more"), targetLayer = "preferences")
                        ),
                    ),
                ),
                Layer(
                    ComponentConfig.FullscreenLayer(
                        options = ComponentConfig.FullscreenLayer.Options(layerName = "preferences", layerRole = "preferences")
                    ),
                    listOf(
                        ComponentConfig.Heading(options = ComponentConfig.Heading.Options(content = label("Purposes"))),
                        ComponentConfig.PurposeList(),
                        ComponentConfig.Button.Save(options = ComponentConfig.Button.Save.Options(content = label("Save"))),
                    ),
                ),
            )
        )
    }
}

/** The language the SDK shows its texts in. */
class LanguagesHelper(var languageCode: String)

object LocalizationUtils {
    fun getText(languagesHelper: LanguagesHelper): String = languagesHelper.languageCode
}

/** The language code that rendered components pick their localized texts with. */
val LocalizedProvider = compositionLocalOf { "en" }

/** Sets the fields of an SDK screen. */
class DidomiComponent(
    private val configurationRepository: ConfigurationRepository,
    private val languagesHelper: LanguagesHelper,
    private val uiProvider: UiProvider,
) {
    internal fun inject(activity: io.didomi.sdk.ui.activity.JsonLayoutActivity) {
        activity.configurationRepository = configurationRepository
        activity.languagesHelper = languagesHelper
        activity.uiProvider = uiProvider
    }
}

object Log {
    private const val TAG = "Didomi"
    fun d(message: String) { android.util.Log.d(TAG, message) }
    fun w(message: String) { android.util.Log.w(TAG, message) }
    fun e(message: String, t: Throwable? = null) { android.util.Log.e(TAG, message, t) }
}

object LayoutRenderer {
    /** Shows the components of the current layer: texts, headings and buttons. */
    @Composable
    fun Render(
        layout: Layout,
        currentLayerName: String,
        onSwitchLayer: (String) -> Unit,
        onSaveAndClose: () -> Unit,
        onAcceptAll: () -> Unit,
        onRejectAll: () -> Unit,
        onClose: () -> Unit,
        onCustomAction: (ComponentConfig.Button.CustomAction) -> Unit,
        onRedirect: (String) -> Unit,
    ) {
        val layer = LayoutHelper.findLayer(layout, currentLayerName) ?: return
        Column {
            for (component in layer.components) {
                when (component) {
                    is ComponentConfig.Heading -> Text(component.options.content?.values?.firstOrNull().orEmpty())
                    is ComponentConfig.Button -> Button(onClick = {
                        when (component) {
                            is ComponentConfig.Button.AcceptAll -> { Didomi.getInstance().setUserAgreeToAll(); onAcceptAll() }
                            is ComponentConfig.Button.RejectAll -> { Didomi.getInstance().setUserDisagreeToAll(); onRejectAll() }
                            is ComponentConfig.Button.Save -> onSaveAndClose()
                            is ComponentConfig.Button.SwitchLayer -> onSwitchLayer(component.options.targetLayer.orEmpty())
                            is ComponentConfig.Button.Redirect -> onRedirect(component.options.targetUrl.orEmpty())
                            is ComponentConfig.Button.CustomAction -> onCustomAction(component)
                            else -> onClose()
                        }
                    }) { Text(component.buttonOptions.content?.values?.firstOrNull() ?: component.componentId) }
                    else -> {}
                }
            }
        }
    }
}
