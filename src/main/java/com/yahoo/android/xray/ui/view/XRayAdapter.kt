/*
 * Feeds a RecyclerView with XRayItemModel entries as two kinds of rows. View type 0 hosts a module
 * view from ModuleViewProvider inside an empty FrameLayout, and view type 1 inflates a pill with
 * an image and a title. Every bind sends a pill-view tracking event carrying the item's 1-based
 * position. When a module view cannot be built, the holder calls onLoadFailedCallback, which
 * removes that item on the main thread, one removal at a time under a mutex, and calls
 * onListCleared once the list is empty.
 */
package com.yahoo.android.xray.ui.view

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quatador.mobile.analytics.Config
import com.yahoo.android.xray.tracking.XRayModuleTrackingUtils
import com.yahoo.android.xray.ui.XRayItemModel
import com.yahoo.mobile.client.android.yahoo.R
import databinding.ModuleXrayPillViewBinding
import modules.ModuleViewProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * [ListAdapter] for XRay module and pill items.
 */
internal class XRayAdapter(onListCleared: () -> Unit) :
    ListAdapter<XRayItemModel, RecyclerView.ViewHolder>(DiffCallback.instance) {

    /**
     * Serializes removals so each one reads currentList and submits its new list before the next
     * begins; the 500 ms delay inside the lock spaces successive submissions.
     */
    private val mutex = Mutex()
    /**
     * Parent job of every removal coroutine; being a SupervisorJob, one failing child does not
     * cancel the others.
     */
    private var scope: Job = SupervisorJob()

    /**
     * The reported position may be stale when the coroutine runs, so the item is removed there
     * only if that slot still holds an equal item, and otherwise by equality anywhere in the list;
     * e.g. slot 2 after an earlier removal holds a different item, so the list is searched
     * instead.
     */
    private val onLoadFailedCallback: (Int, XRayItemModel) -> Unit = { position, item ->
        CoroutineScope(Dispatchers.Main).launch(scope) {
            mutex.withLock {
                try {
                    val list = currentList.toMutableList()
                    if (list.getOrNull(position) == item) {
                        list.removeAt(position)
                    } else {
                        list.remove(item)
                    }
                    submitList(list)
                    // onListCleared fires only when this removal leaves the list empty.
                    if (list.isEmpty()) {
                        onListCleared()
                    }
                    delay(500L)
                } catch (ex: Exception) {
                    ex.message
                }
            }
        }
    }

    /**
     * The view type comes from the model; onCreateViewHolder accepts only 0 and 1 and throws on
     * anything else.
     */
    override fun getItemViewType(position: Int) = getItem(position).viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // Track
        val moduleId = item.moduleId
        val name = item.elementName
        // Positions are tracked 1-based, so position 0 is sent as cpos "1".
        val rank = position + 1
        val trackingParams = XRayModuleTrackingUtils.buildTrackingParams(
            metaData = item.trackingParams
        ).apply {
            put("sec", "pill") // Section
            put("elm", "pill-view") // Element
            // A null elementName is tracked as an empty string.
            put("elmt", name ?: "") // ElementType
            put("cid", moduleId) // ContentId
            put("cpos", "$rank") // ContentPosition
        }
        XRayModuleTrackingUtils.track(
            eventName = XRayModuleTrackingUtils.FlurryEvents.PILL_VIEW,
            params = trackingParams,
            trigger = Config.EventTrigger.UNCATEGORIZED)

        // Bind to view
        when (holder) {
            is XRayViewHolder -> {
                // Holders are reused, so the previous row's module view is cleared before a new
                // one is added.
                holder.container.removeAllViews()

                // If getModuleView returns nothing usable as a View, the holder reports a failure
                // with its current binding position, which triggers the removal above.
                val context = holder.container.context

                // Bind stateful flags.
                holder.itemState.item = item
                // The same state and callback objects are handed to the module view, so updating
                // their item points them at this row.
                holder.itemCallbacks.item = item

                (ModuleViewProvider.getModuleView(
                    moduleType = "MODULE_TYPE_STOCK_TICKER_PILL",
                    context = context,
                    moduleId = item.moduleId,
                    bindingContext = holder.bindingContext,
                    flags = holder.itemState,
                    callbacks = holder.itemCallbacks
                ) as? View)?.let { view ->
                    holder.container.addView(view)
                } ?: holder.onLoadFailed(holder.bindingAdapterPosition, item)
            }

            is PillViewHolder -> {
                // Click
                holder.itemView.setOnClickListener {
                    // The listener captures this bind's item; rebinding replaces it.
                    item.onRouteClicked?.invoke(item)
                }

                // Image
                item.imageUrl?.takeIf { it.isNotBlank() }?.let { url ->
                    holder.binding.image.visibility = View.VISIBLE
                    // Loads a circle-cropped image with the holder's placeholder; a null or blank
                    // URL hides the image view instead.
                    Glide.with(holder.itemView.context)
                        .load(url)
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(holder.placeholder)
                        .into(holder.binding.image)
                } ?: run {
                    holder.binding.image.visibility = View.GONE
                }

                // Label
                holder.binding.name.text = item.title
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both row kinds are created under the XRay pill theme.
        val context = ContextThemeWrapper(parent.context, R.style.XRayModulePillTheme)
        return when (viewType) {
            0 -> {
                // Empty container; the module view is added when binding.
                XRayViewHolder(
                    container = FrameLayout(context),
                    onLoadFailed = onLoadFailedCallback
                )
            }
            1 -> {
                PillViewHolder(
                    binding = ModuleXrayPillViewBinding.inflate(
                        LayoutInflater.from(context), parent, false)
                )
            }
            else -> throw IllegalStateException("Invalid viewType: $viewType")
        }
    }

    /**
     * A DiffUtil callback for comparing list items between refreshes.
     */
    class DiffCallback private constructor() :
        androidx.recyclerview.widget.DiffUtil.ItemCallback<XRayItemModel>() {

        companion object {
            /**
             * One shared instance, since the constructor is private.
             */
            val instance = DiffCallback()
        }

        override fun areItemsTheSame(oldItem: XRayItemModel, newItem: XRayItemModel): Boolean {
            // Rows are matched by moduleId, so a new item with the same moduleId is treated as the
            // same row, changed or not.
            return oldItem.moduleId == newItem.moduleId
        }


        override fun areContentsTheSame(oldItem: XRayItemModel, newItem: XRayItemModel): Boolean {
            // Any difference under XRayItemModel's equality causes a rebind of the matched row.
            return oldItem == newItem
        }
    }
}
