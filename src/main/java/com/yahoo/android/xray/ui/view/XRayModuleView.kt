/*
 * Shows a horizontal, snapping strip of pills built from a data config's entities, and opens a
 * bottom sheet when a pill is tapped and no outside listener handles the tap. Construction
 * inflates the layout and wires up the recycler view. Then bind, or the content observer, passes a
 * config to bindItems, which filters and deduplicates entities, maps them to item models and
 * submits them to the adapter. Each pill's click handler logs a tracking event, offers the event
 * to the action listener on the main thread, and shows the bottom sheet only when that call
 * returns false. observeXRayContent must set dataDependencies before the lazy view model is first
 * read.
 */
package com.yahoo.android.xray.ui.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventPropertiesBuilder
import com.quatador.mobile.analytics.AnalyticsEntry
import com.valsatec.android.module.modulesdk.ModuleEvent
import com.yahoo.android.xray.XRayViewModel
import com.yahoo.android.xray.data.XRayEntityContent
import com.yahoo.android.xray.events.XRayItemSubEvent
import com.yahoo.android.xray.repo.XRayContentRepositoryImpl
import com.yahoo.android.xray.tracking.XRayModuleTrackingUtils
import com.yahoo.android.xray.ui.XRayItemDecoration
import com.yahoo.android.xray.ui.XRayItemMapper
import com.yahoo.android.xray.ui.XRayItemModel
import com.yahoo.mobile.client.android.yahoo.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import moduleconfig.ModuleConfigData
import modulecontext.ModuleBindingContext
import moduleevent.ModuleEventInfo
import moduleview.ModuleView
import moduleview.ViewActionListener
import moduleview.ViewLoadListener
import xraybinding.XRayModuleBinding
import xraydata.XRayDataConfig
import config.XRayDependencies

/**
 * Layout-backed module view; init throws if the inflated layout lacks the recycler view, so every
 * instance has a bound recycler view.
 */
class XRayModuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), ModuleView {

    private val binding: XRayModuleBinding
    /**
     * Held weakly, so the view does not keep the listener alive; dispatches through it return
     * false once it has been collected.
     */
    private var viewActionListener: WeakReference<ViewActionListener>? = null
    private var trackingParams: Map<String, String>? = null
    private var dataDependencies: XRayDependencies? = null
    private var fragmentManager: FragmentManager? = null
    /**
     * The holder captures the reference stored in viewActionListener at its first access, so a
     * setViewActionListener call made after a pill has opened a sheet or the view has attached to
     * a window does not reach this holder.
     */
    private val xrayModuleActionListener by lazy { XRayActionListenerHolder(viewActionListener) }
    /**
     * Built on first access and dereferences dataDependencies with !!, so reading it before
     * observeXRayContent has assigned dependencies throws.
     */
    private val xrayViewModel by lazy {
        val displayMetrics = context.resources.displayMetrics
        // The flag is the smallest screen side in dp; for example, 1080x2400 pixels at density
        // 2.625 gives 1080 / 2.625 ≈ 411 dp, so the flag is true.
        XRayViewModel(
            dataDependencies!!,
            XRayContentRepositoryImpl(dataDependencies!!.appConfig),
            // Smallest screen side below 600dp
            minOf(displayMetrics.widthPixels, displayMetrics.heightPixels) / displayMetrics.density < 600f
        )
    }

    /**
     * Wraps a possibly cleared weak reference so the bottom sheet can forward events without
     * holding the listener directly.
     */
    class XRayActionListenerHolder(private val listenerRef: WeakReference<ViewActionListener>?) {
        fun dispatchActionEvent(eventInfo: ModuleEventInfo): Boolean {
            ("onActionEvent triggered for " + eventInfo.name).toString()
            // Returns false when no listener was set or it has been garbage collected.
            return listenerRef?.get()?.onActionEvent(eventInfo) ?: false
        }
    }

    val moduleType: String
        get() = "MODULE_TYPE_XRAY"

    override val view: View
        get() = this

    init {
        // Inflating with this as the root attaches the layout's children directly to this
        // ConstraintLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.xray_module_view, this)
        val xrayRecyclerView = view.findViewById<RecyclerView>(R.id.xray_module_xray_recycler_view)
        if (xrayRecyclerView != null) {
            binding = XRayModuleBinding(this, xrayRecyclerView)
            trackingParams = emptyMap()
            val xrayModuleSnapHelper = XRayModuleSnapHelper()
            // Orientation 0 is horizontal and the items are not reversed.
            xrayRecyclerView.layoutManager = LinearLayoutManager(context, 0, false)
            xrayRecyclerView.addItemDecoration(XRayItemDecoration(
                xrayRecyclerView.resources.getDimensionPixelOffset(R.dimen.xray_module_start_end_margin),
                xrayRecyclerView.resources.getDimensionPixelOffset(R.dimen.xray_module_xray_pill_margin_start)
            ))
            // The lambda hides only the recycler view, not this whole module, whenever the adapter
            // invokes it.
            xrayRecyclerView.adapter = XRayAdapter { xrayRecyclerView.visibility = View.GONE }
            xrayModuleSnapHelper.attachToRecyclerView(xrayRecyclerView)
            // Bottom padding replaces any existing start, top and end padding with 0.
            setPaddingRelative(0, 0, 0, context.resources.getDimensionPixelOffset(R.dimen.xray_module_bottom_margin))
        } else {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.xray_module_xray_recycler_view)))
        }
    }

    private val bottomSheetDialogFragment: XRayBottomSheetDialogFragment?
        get() {
            // Unwraps ContextWrapper layers until an Activity or a non-wrapper is reached; it
            // yields null when that context is not an AppCompatActivity or no fragment has this
            // tag.
            var context = context
            while (context is ContextWrapper && context !is Activity) {
                context = context.baseContext
            }
            return (context as? AppCompatActivity)?.supportFragmentManager?.findFragmentByTag("XRayBottomSheetDialogFragment") as? XRayBottomSheetDialogFragment
        }

    /**
     * A null argument is ignored, so an earlier listener stays in place.
     */
    override fun setViewActionListener(viewActionListener: ViewActionListener?) {
        if (viewActionListener != null) {
            this.viewActionListener = WeakReference(viewActionListener)
        }
    }

    fun setViewLoadListener(viewLoadListener: ViewLoadListener?) {
        if (viewLoadListener != null) {
            WeakReference(viewLoadListener)
        }
    }

    override fun onUpdate(value: String) {
        // No-op for this module.
    }

    /**
     * The cast throws ClassCastException for data that is not an XRayDataConfig. The stored
     * trackingParams field keeps null when the config has none, while the items get an empty map.
     */
    override fun bind(data: Any, bindingContext: ModuleBindingContext, viewLoadListener: ViewLoadListener, viewActionListener: ViewActionListener?, moduleConfigData: ModuleConfigData?) {
        val xrayDataConfig = data as XRayDataConfig
        val params = moduleConfigData?.trackingParams
        trackingParams = params
        bindItems(xrayDataConfig, viewActionListener, params ?: emptyMap())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-links a bottom sheet already showing under the tag, such as one restored after
        // recreation, to this view's listener holder.
        bottomSheetDialogFragment?.run {
            listener = xrayModuleActionListener
        }
    }

    /**
     * The entity order matters, because the filter keeps only the first entity seen for each dedup
     * key.
     */
    private fun bindItems(xrayDataConfig: XRayDataConfig, viewActionListener: ViewActionListener?, trackingParams: Map<String, String>) {
        val allowedTypes = xrayDataConfig.dependencies.allowedTypes
        val entities = xrayDataConfig.entities
        val tagCounterForType = mutableMapOf<String?, Int>()
        val idCountMap = mutableMapOf<String, Int>()
        // An empty allowedTypes map yields no items. Otherwise an entity passes only if its
        // sanitized type is a key and its sanitized subtype is in that key's set, or the set
        // contains "all_entity_sub_types".
        val filteredEntities = if (allowedTypes.isEmpty()) emptyList<XRayEntityContent>() else entities.filter { e ->
            val type = e.sanitizedType
            var result = false
            if (allowedTypes.containsKey(type)) {
                val subTypeSet = allowedTypes[type] ?: emptySet()
                if (subTypeSet.contains(e.sanitizedSubType) || subTypeSet.contains("all_entity_sub_types")) {
                    // Types starting with "yct_tag" (case-insensitive) are deduplicated by
                    // shortName, and a null shortName counts as one key. All other types are
                    // deduplicated by id. For example, ids A, B, A of an allowed non-tag type keep
                    // A and B.
                    if (type.startsWith("yct_tag", true)) {
                        val cnt = tagCounterForType[e.shortName] ?: 0
                        tagCounterForType[e.shortName] = cnt + 1
                        result = cnt == 0
                    } else {
                        val cnt = idCountMap[e.id] ?: 0
                        idCountMap[e.id] = cnt + 1
                        result = cnt == 0
                    }
                }
            }
            result
        }
        // The index i refers to the filtered list, not to the original entities.
        val items = filteredEntities.mapIndexed { i, t ->
            XRayItemModel(
                t.sanitizedType != "ticker",
                t.id,
                t.displayName,
                t.image?.url,
                {
                    // The tracked position is 1-based (i + 1), while the ItemClickInfo built below
                    // carries the 0-based index.
                    trackPillClick(i + 1, t.id, t.type, t.shortName, trackingParams)

                    val modEventInfo = ModuleEventInfo(
                        ModuleEvent.MODULE_CLICK_EVENT,
                        XRayItemSubEvent.PILL_CLICK_EVENT.name,
                        ModuleEventInfo.Data.ItemClickInfo(i, t),
                        context,
                        trackingParams
                    )
                    // Each tap starts a new scope on the main dispatcher, so the listener and the
                    // fragment transaction run on the UI thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        val result = viewActionListener?.onActionEvent(modEventInfo) ?: false
                        if (!result) {
                            // The embed URL is built from all of the config's entities, not just
                            // the filtered ones.
                            val embedUrl = XRayItemMapper.getEmbedUrl(
                                xrayDataConfig.entities,
                                xrayDataConfig.uuid,
                                xrayDataConfig.dependencies
                            )
                            // The fragmentManager field is preferred; otherwise the activity's
                            // manager is found by unwrapping the context as above. No sheet is
                            // shown when neither is available or the URL is null or blank.
                            val fm = fragmentManager ?: run {
                                var cx = context
                                while (cx is ContextWrapper && cx !is Activity) {
                                    cx = cx.baseContext
                                }
                                (cx as? AppCompatActivity)?.supportFragmentManager
                            }
                            if (!embedUrl.isNullOrBlank() && fm != null) {
                                // The last argument maps each filtered id to its display name;
                                // when tag entities share an id, the later display name wins in
                                // toMap.
                                val parcelData = XRayBottomSheetDialogFragment.ParcelData(
                                    embedUrl,
                                    t.id,
                                    trackingParams,
                                    xrayDataConfig.uuid,
                                    xrayDataConfig.type,
                                    filteredEntities.map { it.id to it.displayName }.toMap()
                                )
                                XRayBottomSheetDialogFragment().apply {
                                    arguments = bundleOf("PARCEL_DATA" to parcelData)
                                    show(
                                        fm,
                                        "XRayBottomSheetDialogFragment"
                                    )
                                    // The listener is assigned after show() is called on the new
                                    // fragment.
                                    listener = xrayModuleActionListener
                                }
                            }
                        }
                    }
                },
                t.type,
                trackingParams
            )
        }
        // With no items the whole module is hidden; otherwise it is made visible again, even if
        // the adapter's callback had hidden the recycler view.
        visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        getAdapter()?.submitList(items)
    }

    /**
     * Copies the caller's params via buildTrackingParams and adds the pill section, element, type,
     * id and position keys; a null type is logged as "" and a null shortName omits "slk".
     */
    private fun trackPillClick(index: Int, id: String, type: String?, shortName: String?, trackingParams: Map<String, String>) {
        val paramsMap = XRayModuleTrackingUtils.buildTrackingParams(trackingParams)
        paramsMap["sec"] = "pill"
        if (shortName != null) {
            paramsMap["slk"] = shortName
        }
        paramsMap["elm"] = "pill-open"
        paramsMap["elmt"] = type ?: ""
        paramsMap["cid"] = id
        paramsMap["cpos"] = index.toString()
        // The id is cached in shared state; a non-numeric value leaves it at 0, so the next click
        // tries to parse it again.
        if (XRayModuleTrackingUtils.analyticsId == 0L) {
            try {
                XRayModuleTrackingUtils.analyticsId = (AnalyticsEntry.a() ?: "").toLong()
            } catch (e: NumberFormatException) {
                // Keep the id unset when the value is not numeric.
            }
        }
        val eventParams = EventPropertiesBuilder.e()
        eventParams.a(paramsMap)
        eventParams.b(XRayModuleTrackingUtils.analyticsId)
        eventParams.c("xray")
        eventParams.d(true)
        // Logs the PILL_CLICK event as a standard event with a tap trigger.
        AnalyticsEntry.e(
            XRayModuleTrackingUtils.FlurryEvents.PILL_CLICK.value,
            Config.EventType.STANDARD,
            Config.EventTrigger.TAP,
            eventParams.b
        )
    }

    /**
     * Yields null if the adapter is not an XRayAdapter, in which case bindItems skips submitting
     * the list.
     */
    private fun getAdapter(): XRayAdapter? {
        return binding.recyclerView.adapter as? XRayAdapter
    }

    companion object {
        /**
         * Assigns dependencies first so the lazy view model can be built; if no AppCompatActivity
         * is found by unwrapping the context, nothing is observed and the view model is not
         * created.
         */
        fun observeXRayContent(view: XRayModuleView, dataConfig: XRayDataConfig, viewActionListener: ViewActionListener?) {
            view.dataDependencies = dataConfig.dependencies
            var context = view.context
            while (context is ContextWrapper && context !is Activity) {
                context = context.baseContext
            }
            (context as? AppCompatActivity)?.let {
                // Observation is tied to the activity's lifecycle, not to this view's attachment.
                view.xrayViewModel.getXRayEntities(dataConfig.uuid).observe(it,
                    XRayContentObserver(view, dataConfig, viewActionListener))
            }
        }
    }

    /**
     * This class overrides findSnapView to not return any view to snap to while the first or the
     * last item of the recycler view is completely in view.
     */
    class XRayModuleSnapHelper : LinearSnapHelper() {
        override fun findSnapView(layoutManager: RecyclerView.LayoutManager) =
            if (layoutManager is LinearLayoutManager) {
                val firstItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastItem = layoutManager.findLastCompletelyVisibleItemPosition()
                // When nothing is fully visible, both positions are RecyclerView.NO_POSITION (-1);
                // with an empty list, itemCount - 1 is also -1, so no snap view is returned.
                if (firstItem == 0 || lastItem == layoutManager.itemCount - 1) {
                    null
                } else {
                    super.findSnapView(layoutManager)
                }
            } else {
                super.findSnapView(layoutManager)
            }

    }
}
