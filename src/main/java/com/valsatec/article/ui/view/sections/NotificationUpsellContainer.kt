/*
 * Hosts a notification upsell module inside an article section and reports its tracking events.
 * bindView resolves a ModuleConfig from the article content, creates the module view through
 * ModuleFactory, adds it, and grows this container to the child's height. Later calls
 * (updateContent, onDetach) push a fresh config to that module under the
 * "NOTIFICATION_MODULE_CONTEXT" key. Module events come back through UpsellModuleListener, which
 * enriches the request before forwarding it to the article action listener. Scroll, stop and CTA
 * callbacks each send a Flurry event tagged with the same fixed "sec" and "p_sys" values.
 */
package com.valsatec.article.ui.view.sections

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.quatador.mobile.analytics.Config
import com.valsatec.android.module.modulesdk.ModuleFactory
import com.valsatec.android.module.modulesdk.interfaces.IModuleView
import com.valsatec.android.module.modulesdk.interfaces.ModuleEventHandler
import com.valsatec.android.module.modulesdk.interfaces.ModuleRequest
import com.valsatec.article.ui.config.ModuleConfig
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.extensions.setSize
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.module.ArticleModuleRegistry
import com.valsatec.article.ui.module.settings.ModuleSettingsItem
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.utils.ArticleUtils
import com.valsatec.article.ui.utils.ViewTrackingHelper
import com.valsatec.article.ui.ArticleUiStringIds
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * Article section that hosts the notification upsell module.
 */
internal class NotificationUpsellContainer(context: Context, attributeSet: AttributeSet?, style: Int) : ArticleSectionView(context, attributeSet, style) {

    /**
     * Created on first access in onAttachedToWindow; onDetachedFromWindow reads the same instance
     * to stop tracking.
     */
    private val viewTrackingHelperDelegate = lazy { ViewTrackingHelper() }
    /**
     * Makes the topic-view event fire at most once per instance, because reset() does not clear
     * it.
     */
    private var topicViewTracked = false
    private var moduleListener: UpsellModuleListener? = null
    private var moduleView: View? = null
    /**
     * Stays -1 until bindView stores the adapter position, or 0 when no position is given.
     */
    private var modulePosition = -1

    /**
     * Runs when no usable module data is found: calls setSize(0,0) and drops the module
     * references. It then notifies the update listener only for floating modules whose explicit
     * height is still below the measured height; for example, a height of 0 with 300 measured
     * triggers onLayoutChanged.
     */
    private fun adjustFloatingHeight() {
        setSize(0,0)
        reset()
        if (floatingModuleState != FloatModuleState.NOT_FLOAT_MODULE && viewUpdateListener != null) {
            val measured = measuredHeight
            val layoutHeight = layoutParams.height
            // MATCH_PARENT and WRAP_CONTENT are negative, so only explicit pixel heights are
            // compared.
            if (layoutHeight >= 0 && layoutHeight < measured) {
                viewUpdateListener?.onLayoutChanged()
            }
        }
    }

    /**
     * Clears both module references before the base reset, so later updateContext calls become
     * no-ops until bindView runs again.
     */
    override fun reset() {
        moduleListener = null
        moduleView = null
        super.reset()
    }

    /**
     * Sends the settings-view event only when content is bound and its resolved config reports
     * itself enabled.
     */
    override fun onStop() {
        content?.let { data ->
            resolveConfig(data)?.let { config ->
                if (config.isEnabled()) {
                    val trackingMap = hashMapOf(
                        "mpos" to modulePosition.toString()
                    )
                    // Added after "mpos", so a caller-supplied "mpos" replaces the module
                    // position.
                    trackingMap.putAll(additionalTrackingParams)
                    val uuid = data.sectionId
                    val secId = ArticleUtils.getSectionId(data)
                    val articleId = data.itemUuid
                    val map = ArticleTrackingUtils.buildTrackingMap(
                        sectionId = secId,
                        uuid = uuid,
                        extra = trackingMap
                    )
                    // These keys are written after buildTrackingMap, so they override any values
                    // it produced.
                    map["sec"] = "notification_opt_in_module"
                    map["pstaid"] = articleId
                    map["p_sys"] = "jarvis"
                    ArticleTrackingUtils.sendFlurryEvent(ArticleTrackingUtils.FlurryEvents.NOTIFICATIONS_SETTINGS_VIEW,
                        Config.EventTrigger.SCROLL,
                        Config.EventType.STANDARD,
                        map)
                }
            }

        }
    }

    override fun onDetach() {
        // Runs in a coroutine because fetchData is called from here and may suspend.
        launch {
            // Fall back to the data provider of the article view config when the content yields nothing
            val data = content?.moduleConfig?.dataProvider?.fetchData()
                ?: articleViewConfig?.featureConfig?.engagementBarConfig?.moduleConfig?.dataProvider?.fetchData()
            // A settings item is first turned into an upsell config; an enabled config is passed
            // on as is; a disabled config or any other result, including null, collapses the
            // section.
            when(data) {
                is ModuleSettingsItem -> {
                    (moduleView as? IModuleView)?.updateContext("NOTIFICATION_MODULE_CONTEXT", buildUpsellConfig(data))
                }
                is ModuleConfig -> {
                    if (data.isEnabled()) {
                        (moduleView as? IModuleView)?.updateContext("NOTIFICATION_MODULE_CONTEXT", data)
                    } else {
                        adjustFloatingHeight()
                    }
                }
                else -> {
                    adjustFloatingHeight()
                }
            }
        }
    }

    /**
     * Fires only at exactly 100 percent; the visibility flag is not consulted.
     */
    override fun onScrollProgress(percentage: Float, visibilty: Boolean) {
        if (percentage == 100f && !topicViewTracked) {
            // The flag below is set even when content is null, so a later full scroll does not
            // retry.
            content?.let { data ->
                val cpos = "1"
                val pos = "1"
                val trackingMap = hashMapOf(
                    "mpos" to modulePosition.toString(),
                    "cpos" to cpos,
                    "pos" to pos)
                trackingMap.putAll(additionalTrackingParams)
                val moduleConfig = resolveConfig(data)
                val uuid = data.sectionId
                // Falls back to an empty string when no config or details id is available.
                val slk = moduleConfig?.details?.id ?: ""
                val secId = ArticleUtils.getSectionId(data)
                val articleId = data.itemUuid
                val map = ArticleTrackingUtils.buildTrackingMap(
                    sectionId = secId,
                    uuid = uuid,
                    extra = trackingMap
                )
                map["sec"] = "notification_opt_in_module"
                map["slk"] = slk
                map["pstaid"] = articleId
                map["p_sys"] = "jarvis"

                ArticleTrackingUtils.sendFlurryEvent(ArticleTrackingUtils.FlurryEvents.NOTIFICATION_SETTINGS_TOPIC_VIEW,
                    Config.EventTrigger.SCROLL,
                    Config.EventType.STANDARD,
                    map)
            }
            topicViewTracked = true
        }
    }

    /**
     * Before bindView has created the module, the safe cast yields null and no context update is
     * sent.
     */
    override fun updateContent(data: ArticleContent, isContentEdited: Boolean) {
        super.updateContent(data, isContentEdited)
        (moduleView as? IModuleView)?.updateContext("NOTIFICATION_MODULE_CONTEXT", resolveConfig(data))
    }

    /**
     * A config carried by the content wins. Otherwise a subscribed settings object with at least
     * one item gives a details-only config when opted in, or an upsell config built from the first
     * item when not. Anything else falls back to the engagement bar config. For example,
     * subscribed, not opted in, items [A, B] gives the upsell config for A.
     */
    private fun resolveConfig(data: ArticleContent): ModuleConfig? {
        var newModuleConfig: ModuleConfig? = data.moduleConfig
        if (newModuleConfig == null) {
            val settings = data.moduleSettings
            val settingsItems = settings?.items()
            val settingsItem = if (settings != null && settingsItems != null) settingsItems.firstOrNull() else null
            val isConfigAvailable = settings?.isSubscribed() ?: false
            val optIn = settings?.isOptedIn() ?: false
            val details = settings?.details()
            if (isConfigAvailable && settingsItem != null) {
                newModuleConfig = if (optIn) {
                    ModuleConfig.Builder().details(details).build()
                } else {
                    buildUpsellConfig(settingsItem)
                }
            } else {
                newModuleConfig = articleViewConfig?.featureConfig?.engagementBarConfig?.moduleConfig
            }
        }

        return newModuleConfig
    }

    /**
     * Each user-visible string is formatted with the item title, except the CTA, which takes no
     * argument; the item's on state becomes the opt-in status.
     */
    private fun buildUpsellConfig(settingsItem: ModuleSettingsItem): ModuleConfig {
        val builder = ModuleConfig.Builder()

        val id = settingsItem.id
        val topicName = settingsItem.title
        val title = context.getString(ArticleUiStringIds.article_ui_sdk_rubix_upsell_title, topicName)
        val description = context.getString(ArticleUiStringIds.article_ui_sdk_rubix_upsell_body, topicName)
        val cta = context.getString(ArticleUiStringIds.article_ui_sdk_rubix_upsell_cta_message)
        val optInStatus = settingsItem.isOn
        val subscriptionMessage = context.getString(ArticleUiStringIds.article_ui_sdk_rubix_upsell_subscried_message, topicName)

        // Arguments are positional, so their order must match the ModuleConfigDetails constructor.
        val details = ModuleConfig.ModuleConfigDetails(id,
            title,
            description,
            cta,
            optInStatus,
            subscriptionMessage)
        builder.details(details)

        return builder.build()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTrackingHelperDelegate.value.startTracking(this)
    }

    override fun onDetachedFromWindow() {
        viewTrackingHelperDelegate.value.stopTracking()
        super.onDetachedFromWindow()
    }

    override fun bindView(data: ArticleContent,
                          articleViewConfig: ArticleViewConfig,
                          articleActionLister: WeakReference<ArticleActionListener>?,
                          fragment: Fragment?,
                          pos: Int?) {
        super.bindView(data, articleViewConfig, articleActionLister, fragment, pos)
        // Forced visible on every bind, since the section may have been hidden earlier.
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }

        // Kept zero-based for "mpos", while the tracking position below is one-based: pos 2 gives
        // "3".
        modulePosition = pos ?: 0
        // Holds the container weakly, so once the view is collected the listener ignores events.
        moduleListener = UpsellModuleListener(WeakReference(this))
        val trackingParams = ArticleTrackingUtils.getTrackingParams(articleViewConfig.trackingParams)
        pos?.let {
            trackingParams.position = (it + 1).toString()
        }
        trackingParams["pstaid"] = data.itemUuid
        trackingParams["pct"] = ArticleUtils.getPageType(data)
        // The safe cast leaves moduleView null if the factory returns something other than a View,
        // and then nothing is added.
        moduleView = ModuleFactory.createModule("MODULE_TYPE_NOTIFICATION",
            context,
            resolveConfig(data),
            listener = moduleListener,
            trackingParams = trackingParams
        ) as? View
        moduleView?.let { b ->
            addView(b, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT))
            // Resize the parent view to the size of its child
            if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
                // Before the first layout, child sizes are not yet measured, so the height check
                // waits for the next layout pass.
                addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // Removed first so the listener runs once, even though changing
                        // layoutParams triggers another layout.
                        view.removeOnLayoutChangeListener(this)
                        // Only grows the container to fit the child; it never shrinks it.
                        if (measuredHeight < b.measuredHeight) {
                            val params = layoutParams
                            params.height = b.measuredHeight
                            layoutParams = params
                        }
                    }

                })
            } else {
                if (measuredHeight < b.measuredHeight) {
                    val params = layoutParams
                    params.height = b.measuredHeight
                    layoutParams = params
                }
            }
        }

    }

    /**
     * Receives events from the module view and forwards them wrapped in UpsellModuleDataWrapper,
     * so downstream handlers see the added tracking params and origin.
     */
    internal class UpsellModuleListener( private val containerRef: WeakReference<NotificationUpsellContainer>) : ModuleEventHandler {
        /**
         * Wraps a module request, adding page-level tracking params and the article origin to its data.
         */
        internal class UpsellModuleDataWrapper(private val request: ModuleRequest, private val container: NotificationUpsellContainer, private val trackingMap: HashMap<String, String>, private val position: Int): ModuleRequest {
            override fun moduleName(): String {
                return request.moduleName()
            }

            override fun context(): Context {
               return request.context()
            }

            override fun eventName(): String {
               return request.eventName()
            }

            /**
             * Builds a new map on every call; "pl2" is written last and replaces any "pl2" in the
             * tracking map.
             */
            override fun extraParams(): Map<String, String>? {
                return LinkedHashMap<String, String>().apply {
                    putAll(trackingMap)
                    put("pl2", position.toString())
                }
            }

            /**
             * Starts from the article uuid under the origin key, then merges the item's own
             * tracking params, which win on a key clash. Data of any other type yields null.
             */
            override fun data(): Any? {
                val itemuuid = container.content?.itemUuid ?: ""
                val updateTrackingParams = hashMapOf<String, String>("notification_upsell_toggle_origin_key" to itemuuid)
                var dataToSet : Any? = null
                when(val data = request.data()) {
                    is ModuleConfig.ModuleConfigDetails -> {
                            updateTrackingParams.putAll(data.trackingParams)
                            dataToSet = data.copy(trackingParams = updateTrackingParams)
                    }
                    is ModuleSettingsItem -> {
                        updateTrackingParams.putAll(data.trackingParams)
                        dataToSet = ModuleSettingsItem(data.id, data.title, data.description, data.isOn, updateTrackingParams,data.trackingInfo)
                    }
                }
                // Every call also notifies the registered module data listener, so calling data()
                // twice notifies it twice.
                ArticleModuleRegistry.moduleDataListeners["NOTIFICATION_MODULE_CONTEXT"]?.get()?.onModuleData(dataToSet)
                return dataToSet
            }
        }
        override fun onEvent(eventRequest: ModuleRequest) {
            containerRef.get()?.let { container ->
                val trackingParams: HashMap<String, String> = HashMap(container.articleViewConfig?.trackingParams ?: hashMapOf<String, String>())
                // Request extras are merged over the config params and replace them on duplicate
                // keys.
                val extra = eventRequest.extraParams()
                if (extra != null) {
                    trackingParams.putAll(extra)
                }
                // One-based page level, passed to the wrapper as "pl2".
                val position = ArticleTrackingUtils.getPageLevel(container.articleViewConfig?.trackingParams) + 1
                val request = UpsellModuleDataWrapper(eventRequest, container, trackingParams, position)
                // Only the CTA event gets the extra manage tap event; all events are forwarded
                // below either way.
                if (eventRequest.eventName() == "notificationUpsellModuleButtonCtaEvent") {
                    val cpos = "1"
                    val pos = "1"
                    val trackingMap = hashMapOf(
                        "mpos" to container.modulePosition.toString(),
                        "cpos" to cpos,
                        "pos" to pos)
                    trackingMap.putAll(container.additionalTrackingParams)

                    container.content?.let { data ->
                        val uuid = data.sectionId
                        val secId = ArticleUtils.getSectionId(container.content)
                        val articleId = data.itemUuid
                        val map = ArticleTrackingUtils.buildTrackingMap(
                            sectionId = secId,
                            uuid = uuid,
                            extra = trackingMap
                        )
                        map["sec"] = "notification_opt_in_module"
                        map["slk"] = "manage"
                        map["pstaid"] = articleId
                        map["p_sys"] = "jarvis"
                        ArticleTrackingUtils.sendFlurryEvent(ArticleTrackingUtils.FlurryEvents.NOTIFICATION_MANAGE,
                            Config.EventTrigger.TAP,
                            Config.EventType.STANDARD,
                            map)
                    }
                }

                // Forwarded even when content is null or no tap event was sent.
                container.articleActionListener?.get()?.onEvent(request)
            }

        }

    }
}
