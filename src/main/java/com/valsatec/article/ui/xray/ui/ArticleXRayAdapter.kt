/*
 * Feeds X-Ray items into a RecyclerView with two kinds of rows: view type 0 is a stock ticker pill
 * that ModuleSDK builds at bind time inside a bare FrameLayout, and view type 1 is an inflated
 * pill with an optional image and a title. Items count as the same row when their uuid matches and
 * as unchanged when they are equal. Each ticker holder is created with onLoadFailed, and binding
 * calls the holder's onItemRemoved when the module yields no View. onLoadFailed removes the item
 * from a copy of the current list while holding a mutex, submits the copy, and calls onListCleared
 * once the list is empty.
 */
package com.valsatec.article.ui.xray.ui

import android.util.Log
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
import com.valsatec.android.module.modulesdk.ModuleSDK
import com.valsatec.article.ui.R
import com.valsatec.article.ui.databinding.ArticleUiSdkXrayPillBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ArticleXRayAdapter(onListCleared: () -> Unit) :
    ListAdapter<ArticleXRayItem, RecyclerView.ViewHolder>(
    ItemDiffCallback
) {
    /**
     * Makes removal coroutines run one at a time, so each one copies the list only after the
     * previous one has submitted its copy.
     */
    private val mutex = Mutex()
    /**
     * Parent job for every removal coroutine; as a SupervisorJob, one failing child does not
     * cancel the others.
     */
    private val job = SupervisorJob()

    private object ItemDiffCallback : DiffUtil.ItemCallback<ArticleXRayItem>() {
        override fun areItemsTheSame(
            oldItem: ArticleXRayItem,
            newItem: ArticleXRayItem
        ): Boolean {
            return oldItem.uuid == newItem.uuid
        }

        override fun areContentsTheSame(
            oldItem: ArticleXRayItem,
            newItem: ArticleXRayItem
        ): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * The item decides its row type; any value other than 0 or 1 makes onCreateViewHolder throw.
     */
    override fun getItemViewType(position: Int) = getItem(position).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // Both row kinds are built under the pill theme.
        val themeWrapper = ContextThemeWrapper(context, R.style.ArticleUiSdkXRayPillTheme)
        return when (viewType) {
            // Stock ticker pill module
            0 -> {
                // The container starts empty; binding adds the module view.
                val layout = FrameLayout(themeWrapper)
                XRayPillViewHolder(layout, onLoadFailed)
            }
            // Pill with image and name
            1 -> {
                val layoutInflater = ArticleUiSdkXrayPillBinding.inflate(
                    LayoutInflater.from(themeWrapper),
                    parent,
                    false
                )
                XRayItemViewHolder(layoutInflater)
            }
            else -> throw IllegalStateException("Invalid viewType: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is XRayPillViewHolder -> {
                holder.container.apply {
                    // Holders are reused, so the previous module view is cleared to keep one child
                    // at most.
                    removeAllViews()
                    // The holder's config and state objects are reused, with the current item set
                    // on both before the module is created.
                    val moduleView = ModuleSDK.createModule(
                        moduleName = "MODULE_TYPE_STOCK_TICKER_PILL",
                        context = context,
                        uuid = item.uuid,
                        moduleConfig = holder.config,
                        moduleItemState = holder.itemState.apply { this.item = item },
                        moduleItemCollectionState = holder.moduleItemState.apply {
                            this.item = item
                        }
                    )
                    if (moduleView is View) {
                        addView(moduleView)
                    } else {
                        // bindingAdapterPosition can be -1 (NO_POSITION); getOrNull(-1) then
                        // returns null, so onLoadFailed falls back to removing the item by
                        // equality.
                        holder.onItemRemoved(holder.bindingAdapterPosition, item)
                    }
                }
            }
            is XRayItemViewHolder -> {
                // The listener is set again on every bind, so it captures the item now shown
                // rather than one from a recycled binding.
                holder.itemView.setOnClickListener { holder.onClick(item) }
                holder.binding.apply {
                    // A null or blank URL hides the image with GONE, so the pill collapses to its
                    // title alone.
                    item.imageUrl?.takeIf { it.isNotBlank() }?.let { imageUrl ->
                        articleUiSdkXrayPillImage.visibility = View.VISIBLE
                        Glide.with(holder.itemView.context)
                            .load(imageUrl)
                            .apply(RequestOptions.fitCenterTransform())
                            .placeholder(holder.placeholder)
                            .into(articleUiSdkXrayPillImage)
                    } ?: run {
                        articleUiSdkXrayPillImage.visibility = View.GONE
                    }
                    articleUiSdkXrayPillName.text = item.title
                }
            }
        }
    }

    private val onLoadFailed: (position: Int, item: ArticleXRayItem) -> Unit = { position, item ->
        CoroutineScope(Dispatchers.Main).launch(job) {
            mutex.withLock {
                try {
                    currentList.toMutableList().run {
                        // With [A, B, C], position 1 and item B, removeAt(1) is used; if an
                        // earlier removal left [B, C], then getOrNull(1) is C, so remove(B) drops
                        // the first equal element instead, and it does nothing if B is already
                        // gone.
                        if (getOrNull(position) == item) removeAt(position) else remove(item)
                        submitList(this)
                        // onListCleared runs only when this removal leaves the list empty.
                        if (isEmpty()) {
                            onListCleared.invoke()
                        }
                    }
                    // The delay runs while the lock is held, so queued removals start at least 500
                    // ms apart.
                    delay(500)
                } catch (e: Exception) {
                    // Errors are logged and not rethrown.
                    Log.e("ArticleXRayAdapter", e.message, e)
                }
            }
        }
    }
}
