/*
 * Shows a horizontal, snapping row of pills built from a list of entities. The init block installs
 * the layout manager, spacing decoration, adapter and snap helper, and later calls reach the
 * adapter through a cast of the RecyclerView's adapter. On each bind the entities are filtered by
 * the config's allowed type and sub-type map and de-duplicated. Each remaining entity becomes an
 * XRayItem whose click lambda sends a tracking event and then forwards a click event to the bound
 * handler, and the list is submitted to the adapter. trackPillViews reads the adapter's current
 * list, so it reports only the most recently submitted pills.
 */
package com.valsatec.article.ui.xray.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.quatador.mobile.analytics.Config.EventTrigger
import com.quatador.mobile.analytics.Config.EventType
import com.valsatec.android.module.modulesdk.ModuleEvent
import com.valsatec.android.module.modulesdk.config.ModuleConfig
import com.valsatec.android.module.modulesdk.interfaces.ModuleEventHandler
import com.valsatec.android.module.modulesdk.interfaces.ModuleView
import com.valsatec.android.module.modulesdk.interfaces.ModuleViewLoadListener
import com.valsatec.android.module.modulesdk.tracking.TrackingParams
import com.valsatec.article.ui.R
import com.valsatec.article.ui.databinding.ArticleXRayBinding
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.xray.config.XRayConfig
import com.valsatec.article.ui.xray.module.XRayClickEvent
import com.valsatec.article.ui.viewmodel.XRayEntity
import java.lang.ref.WeakReference

class ArticleXRayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ModuleView {
    override val moduleType: String
        get() = "MODULE_TYPE_XRAY"
    override val view: View
        get() = this

    private var viewActionListener: WeakReference<ModuleEventHandler>? = null
    private var viewLoadListener: WeakReference<ModuleViewLoadListener>? = null

    /**
     * Inflated with this view as the parent, so the layout's children are placed inside this
     * ConstraintLayout.
     */
    internal val binding = ArticleXRayBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Resolves to null if the RecyclerView holds an adapter of another type, and the callers' safe
     * calls then do nothing.
     */
    private val adapter: ArticleXRayAdapter?
        get() = binding.recyclerView.adapter as? ArticleXRayAdapter

    init {
        val snapHelper = EdgeAwareSnapHelper()
        binding.apply {
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val horizontalMarginPx =
                recyclerView.resources.getDimensionPixelOffset(R.dimen.article_ui_sdk_start_end_margin)
            val pillMargin =
                recyclerView.resources.getDimensionPixelOffset(R.dimen.article_ui_sdk_xray_pill_margin_start)
            recyclerView.addItemDecoration(ArticleXRayItemDecoration(horizontalMarginPx, pillMargin))
            // The adapter's callback hides the whole row, and nothing here sets it visible again,
            // so a later bind does not bring it back.
            recyclerView.adapter = ArticleXRayAdapter {
                recyclerView.visibility = View.GONE
            }
            snapHelper.attachToRecyclerView(recyclerView)
        }
        setPaddingRelative(
            0,
            0,
            0,
            context.resources.getDimensionPixelOffset(R.dimen.article_ui_sdk_bottom_margin)
        )
    }

    override fun onRecycle() {}

    override fun onRelease() {}

    override fun bind(
        data: Any,
        config: ModuleConfig?,
        viewLoadListener: ModuleViewLoadListener?,
        eventHandler: ModuleEventHandler?,
        trackingParams: TrackingParams?
    ) {
        // Data that is not a List gives an empty list; the elements themselves are not
        // type-checked.
        @Suppress("UNCHECKED_CAST")
        val xrayEntityItems = (data as? List<XRayEntity>) ?: listOf()
        // Unsafe cast: bind requires a non-null config whose customConfig is an XRayConfig, and
        // throws otherwise.
        val xrayConfig = config?.customConfig as XRayConfig

        val pageTrackingParams = trackingParams?.toMap() ?: emptyMap()

        // Keep entities of allowed types and sub types, dropping repeats by slk or alias
        val filterMap = xrayConfig.allowedTypes
        // With an empty allowed-types map no pills are produced. A type is looked up by exact key.
        // Its sub-type is lowercased and trimmed before the check, so listed sub-types must be
        // lowercase, and "all_entity_sub_types" admits any sub-type, including a null one.
        val filteredXRayItems =
            if (filterMap.isEmpty()) {
                listOf()
            } else {
                // The keys are nullable, so all tag entities with a null slk share one counter,
                // and only the first of them is kept.
                val slkFrequency = mutableMapOf<String?, Int>()
                val aliasFrequency = mutableMapOf<String, Int>()
                xrayEntityItems.filter { item ->
                    val type = item.getType()
                    val subTypes = filterMap[type]
                    if (subTypes != null) {
                        val subType = item.subType?.lowercase()?.trim()
                        if ((subType != null && subTypes.contains(subType)) ||
                            subTypes.contains("all_entity_sub_types")
                        ) {
                            // Types starting with "yct_tag", in any case, are de-duplicated by slk
                            // and all others by alias. The two maps are separate, so a tag and a
                            // non-tag with the same alias are both kept.
                            if (type.startsWith("yct_tag", true)) {
                                val slk = item.slk
                                val frequency = slkFrequency[slk] ?: 0
                                slkFrequency[slk] = frequency + 1
                                // A count of zero before the increment marks the first occurrence,
                                // so for aliases [a, b, a] the result is [a, b].
                                frequency == 0
                            } else {
                                val alias = item.alias
                                val frequency = aliasFrequency[alias] ?: 0
                                aliasFrequency[alias] = frequency + 1
                                frequency == 0
                            }
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                }
            }
        // The index is the position in the filtered list. It becomes the 1-based cpos and is sent
        // with the click event next to the same filtered list.
        val items = filteredXRayItems.mapIndexed { index, item ->
            val isTicker = item.getType() == "ticker"
            val alias = item.alias
            // The first argument is 0 only when the type equals "ticker" exactly; this check is
            // case-sensitive, unlike the yct_tag check.
            XRayItem(
                if (isTicker) 0 else 1,
                alias,
                item.getDisplayName(),
                item.image?.url,
                clickEvent = {
                    val eventParams = ArticleTrackingUtils.buildPillParams(
                        page = "",
                        pageTrackingParams = pageTrackingParams
                    )
                    eventParams["sec"] = "pill"
                    val slk = item.slk
                    if (slk != null) {
                        // slk is added only when present, while elmt falls back to an empty
                        // string.
                        eventParams["slk"] = slk
                    }
                    eventParams["elm"] = "pill-open"
                    eventParams["elmt"] =
                        item.entityType ?: ""
                    eventParams["cid"] = alias
                    eventParams["pt"] = "content"
                    eventParams["cpos"] = (index + 1).toString()
                    ArticleTrackingUtils.sendEvent(
                        ArticleTrackingUtils.FlurryEvents.PILL_CLICK,
                        EventTrigger.TAP,
                        EventType.STANDARD,
                        eventParams
                    )

                    eventHandler?.onEvent(
                        XRayClickEvent(
                            ModuleEvent.MODULE_CLICK_EVENT,
                            item,
                            context,
                            filteredXRayItems,
                            index
                        )
                    )
                },
                entityType = item.entityType,
                pageTrackingParams = pageTrackingParams
            )
        }
        // Runs on the freshly built items before they are submitted to the adapter.
        com.google.android.play.core.appupdate.d.s(this, items, null)
        adapter?.submitList(items)
    }

    fun cancelPendingJobs() {
        adapter?.scope?.cancel()
    }

    /**
     * Sends one view event per pill currently in the adapter, with the same cpos numbering as the
     * click event. Unlike the click event, slk is not added.
     */
    fun trackPillViews() {
        adapter?.currentList?.forEachIndexed { index, item ->
            val trackingKey = item.alias

            val eventParams = ArticleTrackingUtils.buildPillParams(
                pageTrackingParams = item.pageTrackingParams
            )
            eventParams["sec"] = "pill"
            eventParams["elm"] = "pill-view"
            eventParams["elmt"] =
                item.entityType ?: ""
            eventParams["cid"] = trackingKey
            eventParams["pt"] = "content"
            eventParams["cpos"] = (index + 1).toString()
            ArticleTrackingUtils.sendEvent(
                ArticleTrackingUtils.FlurryEvents.PILL_VIEW,
                EventTrigger.UNCATEGORIZED,
                EventType.STANDARD,
                eventParams
            )
        }
    }

    override fun onModuleEvent(event: String?, payload: Any?) {}

    /**
     * A null handler is ignored, so the earlier listener stays. The weak reference does not keep
     * the handler alive.
     */
    override fun setViewActionListener(eventHandler: ModuleEventHandler?) {
        if (eventHandler != null) {
            viewActionListener = WeakReference(eventHandler)
        }
    }

    override fun setViewLoadListener(viewLoadListener: ModuleViewLoadListener?) {
        if (viewLoadListener != null) {
            this.viewLoadListener = WeakReference(viewLoadListener)
        }
    }

    // Snap helper that does not snap while the list is scrolled to its first or last item
    private class EdgeAwareSnapHelper : LinearSnapHelper() {
        /**
         * Returning null means no snap. With 10 items, a fully visible item 0 or item 9 stops
         * snapping. With zero items the last position is -1, which equals itemCount - 1, so the
         * list also counts as at an edge.
         */
        override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
            if (layoutManager is LinearLayoutManager) {
                val firstItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                val atEdge =
                    firstItemPosition == 0 || lastItemPosition == layoutManager.itemCount - 1
                return if (atEdge) {
                    null
                } else {
                    super.findSnapView(layoutManager)
                }
            }
            // Layout managers other than LinearLayoutManager keep the default snapping.
            return super.findSnapView(layoutManager)
        }
    }
}
