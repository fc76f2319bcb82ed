/*
 * Hosts a poll widget from an external widget library inside a FrameLayout. The widget is created
 * on the first bind and reused on later binds. bind reads the stream item's id as the widget's
 * experience id. When the id changes, bind either builds and adds a new widget or resets the
 * existing one to its loading state and moves its subscription from the old id to the new one.
 * buildWidgetConfig passes the `cpos` tracking parameter and the shared widgetActionListener to
 * the widget. That listener reads streamPosition and actionHandler only when a tap happens, so it
 * always uses the values from the latest bind and setActionHandler calls.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.setMargins
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.valsatec.fireplace.widget.FireplaceWidget
import com.yahoo.mobile.client.android.yahoo.R
import lib.news.core.ViewUtils
import lib.news.core.analytics.AnalyticsManager
import lib.news.core.stream.presentation.items.FireplaceStreamItem
import lib.news.core.stream.presentation.model.FireplaceActionHandler
import lib.news.core.stream.presentation.views.ActionHandlerAware
import lib.news.core.stream.presentation.views.Bindable
import lib.tracking.client.config.TrackingAction
import lib.tracking.client.config.TrackingType
import lib.widgets.fireplace.WidgetResourceIds
import lib.widgets.fireplace.config.WidgetConfig
import lib.widgets.fireplace.config.WidgetOptions
import lib.widgets.fireplace.config.WidgetRequest
import lib.widgets.fireplace.dependencies.WidgetDependencies
import lib.widgets.fireplace.listener.WidgetActionListener
import lib.widgets.fireplace.viewmodel.FireplaceViewModel
import lib.widgets.fireplace.viewmodel.FireplaceViewModelFactory
import lib.widgets.fireplace.viewmodel.WidgetState
import java.lang.ref.WeakReference

/**
 * View for the fireplace widget.
 */
class FireplaceWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Bindable<Any?>, ActionHandlerAware<FireplaceActionHandler?> {

    private var fireplaceWidget: FireplaceWidget? = null

    /**
     * Id of the last item that changed the widget. Rebinding the same id skips all widget work.
     */
    private var lastItemId: String? = null

    private var streamPosition: StreamPosition? = null

    private var actionHandler: FireplaceActionHandler? = null

    override fun bind(data: Any?, position: StreamPosition?) {
        // A null item does nothing. A non-null value of any other type throws ClassCastException
        // here.
        val fireplaceStreamItem = data as FireplaceStreamItem?
        streamPosition = position
        // When the id equals lastItemId, only streamPosition changes. The widget keeps the cpos
        // from the config it was given earlier, while tap tracking uses the new position.
        fireplaceStreamItem?.id?.let { itemId ->
            if (itemId.isNotEmpty() && itemId != lastItemId) {
                fireplaceWidget?.let { widget ->
                    val widgetConfig = buildWidgetConfig(position)
                    // A whitespace-only id passes the isNotEmpty check above but fails this one.
                    // With an existing widget, that id is still stored in lastItemId but leaves
                    // the widget unchanged.
                    if (itemId.isNotBlank() && itemId != widget.experienceId) {
                        // The old id must be captured before the next line overwrites it, because
                        // unsubscribe below needs it.
                        val previousExperienceId = widget.experienceId
                        widget.experienceId = itemId
                        // Put the widget back into its loading state before showing the new experience
                        widget.progressContainer.visibility = View.VISIBLE
                        widget.label.visibility = View.GONE
                        widget.image.visibility = View.GONE
                        widget.readMore.visibility = View.GONE
                        widget.readMoreArrow.visibility = View.GONE
                        widget.readMoreContentContainer.visibility = View.GONE
                        widget.seeResults.visibility = View.GONE
                        widget.votes.visibility = View.GONE
                        widget.answerContainer.visibility = View.GONE
                        widget.widgetContainer.setTag(WidgetResourceIds.fp_sdk_widget_experience_id_tag, null)
                        widget.widgetContainer.setTag(WidgetResourceIds.fp_sdk_widget_item_id_tag, null)
                        widget.label.setTag(WidgetResourceIds.fp_sdk_widget_title_tag, null)
                        widget.readMoreContent.text = null
                        widget.readMoreExplanation.setTag(WidgetResourceIds.fp_sdk_widget_read_more_url, null)
                        widget.readMore.setTag(WidgetResourceIds.fp_sdk_widget_read_more_url, null)
                        widget.readMoreArrow.setTag(WidgetResourceIds.fp_sdk_widget_read_more_url, null)
                        widget.readMoreExplanation.setTag(WidgetResourceIds.fp_sdk_widget_read_more_uuid, null)
                        widget.readMore.setTag(WidgetResourceIds.fp_sdk_widget_read_more_uuid, null)
                        widget.readMoreArrow.setTag(WidgetResourceIds.fp_sdk_widget_read_more_uuid, null)
                        widget.seeResults.setTag(WidgetResourceIds.fp_sdk_widget_experience_id_tag, null)
                        widget.seeResults.setTag(WidgetResourceIds.fp_sdk_widget_item_id_tag, null)
                        widget.votes.text = null
                        widget.readMore.visibility = View.GONE
                        widget.readMoreArrow.visibility = View.GONE
                        widget.readMoreContentContainer.visibility = View.GONE
                        widget.image.visibility = View.GONE
                        // The order matters here. The widget is set to LOADING and given the new
                        // config before it stops listening to the previous experience and
                        // subscribes to the new one.
                        widget.state = WidgetState.LOADING
                        widget.setConfig(widgetConfig)
                        widget.unsubscribe(previousExperienceId)
                        widget.subscribe(widget.experienceId)
                    }
                } ?: run {
                    // Throws if the view's context is not both a ViewModelStoreOwner and a
                    // LifecycleOwner.
                    val widget = createFireplaceWidget(context, itemId, buildWidgetConfig(position))
                    fireplaceWidget = widget

                    val widgetMargin = resources.getDimensionPixelOffset(R.dimen.fireplace_widget_margin)

                    addView(
                        widget,
                        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                            // setMargins with one value applies the same offset to all four sides.
                            setMargins(widgetMargin) // All margins are of the same value
                        }
                    )
                }
                lastItemId = fireplaceStreamItem.id
            }
        }
    }

    override fun setActionHandler(handler: FireplaceActionHandler?) {
        actionHandler = handler
    }

    private fun buildWidgetConfig(
            position: StreamPosition?
    ): WidgetConfig {
        // With cpos 3, the request's params map gets "cpos" = "3" and is used as the tracking map.
        // A null position gives an empty map.
        val options = WidgetOptions()
        var trackingParams = HashMap<String, String>()
        val widgetRequest = position?.let { WidgetRequest().apply { cpos = position.cpos } }
        if (widgetRequest != null) {
            widgetRequest.params["cpos"] = widgetRequest.cpos.toString()
            trackingParams = widgetRequest.params
        }
        // The listener is a property initialized at construction, so it already exists when bind
        // first calls this method.
        return WidgetConfig(trackingParams, null, this.widgetActionListener, null, options)
    }

    private val widgetActionListener = object : WidgetActionListener {
        // A non-empty uuid takes precedence and is handled as a native article. Otherwise a
        // non-empty url is opened as a link. When both are empty, nothing is tracked or opened.
        // cpos and mpos are null in the tracking map if the view was bound without a position.
        override fun onReadMoreTap(uuid: String, url: String) {
            if (uuid.isNotEmpty()) {
                // Read more for a native article
                val trackingParams = mapOf(
                    "pt" to "home",
                    "p_sec" to "newshome",
                    "p_subsec" to "poll_module",
                    "cpos" to streamPosition?.cpos,
                    "mpos" to streamPosition?.mpos,
                    "elm" to "btn",
                    "elmt" to "native",
                    "slk" to "read_more",
                    "g" to uuid
                )
                AnalyticsManager.getInstance().trackEvent(
                    "poll_read_more_tap",
                    TrackingType.STANDARD,
                    TrackingAction.TAP,
                    trackingParams
                )
                // If no handler was set, the tap is still tracked but nothing is opened.
                actionHandler?.onReadMoreClicked(uuid)
            } else if (url.isNotEmpty()) {
                // Open non native link
                val trackingParams = mapOf(
                    "pt" to "home",
                    "p_sec" to "newshome",
                    "p_subsec" to "poll_module",
                    "cpos" to streamPosition?.cpos,
                    "mpos" to streamPosition?.mpos,
                    "elm" to "btn",
                    "elmt" to "non_native",
                    "slk" to "read_more",
                    "pl1" to url
                )
                AnalyticsManager.getInstance().trackEvent(
                    "poll_read_more_tap",
                    TrackingType.STANDARD,
                    TrackingAction.TAP,
                    trackingParams
                )
                ViewUtils.openUrl(context, url)
            }
        }
    }

    private fun createFireplaceWidget(
            context: Context,
            itemId: String,
            widgetConfig: WidgetConfig
    ): FireplaceWidget {
        // These two checks also smart-cast context, so it can be passed as the store owner and
        // lifecycle owner below. A wrapped context that is not itself the owner throws.
        if (context !is ViewModelStoreOwner) {
            throw IllegalArgumentException("context must implement ViewModelStoreOwner interface!")
        }
        if (context !is LifecycleOwner) {
            throw IllegalArgumentException("context must implement LifecycleOwner interface!")
        }

        val widget = FireplaceWidget(context, null, 0)
        widget.experienceId = itemId
        // Held weakly, so the widget does not keep the lifecycle owner reachable on its own.
        widget.lifecycleOwnerReference = WeakReference<LifecycleOwner>(context)
        widget.setConfig(widgetConfig)

        // ViewModelProvider returns the existing instance for this class from the context's store.
        // Every widget created with the same context therefore shares one FireplaceViewModel, and
        // the factory only runs the first time.
        val fireplaceViewModel = ViewModelProvider(
            context,
            FireplaceViewModelFactory(
                WidgetDependencies.getNavItem(null, null),
                WidgetDependencies.getAnalyticsTool()
            )
        ).get(FireplaceViewModel::class.java)

        widget.fireplaceViewModel = fireplaceViewModel

        // subscribe runs only after the view model is attached, since subscribing is the last step
        // of setup.
        return widget.apply { subscribe(experienceId) }
    }
}
