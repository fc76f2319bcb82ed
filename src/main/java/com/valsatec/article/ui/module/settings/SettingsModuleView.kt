/*
 * Shows a settings section made of a header title, a header call-to-action and a scrolling list of
 * settings items, and reports whether the section loaded. The layout is inflated and bound during
 * construction. bind() then fills the header, installs a fresh list adapter and tells the load
 * listener about success or failure. setSettingsItems() only changes the list after bind() has
 * installed an adapter. Both listeners are held through weak references, so this view does not
 * keep them alive.
 */
package com.valsatec.article.ui.module.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.SettingsModuleBinding
import listeners.SettingsClickListener
import moduleapi.ActionListener
import moduleapi.ViewActionHost
import moduleapi.ViewLoadListener
import moduledata.ViewData
import res.R
import settingslist.SettingsAdapter
import settingslist.SettingsInfo
import settingslist.SettingsItem
import tracking.TrackingParams
import viewutils.ListUpdateUtils
import java.lang.ref.WeakReference

class SettingsModuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, 0), ViewActionHost {

    private var viewLoadListener: WeakReference<ViewLoadListener>? = null
    private var viewActionListener: WeakReference<ActionListener>? = null
    var settingsInfo: SettingsInfo? = null
    private lateinit var binding: SettingsModuleBinding

    init {
        // The layout is inflated without attaching and then added by hand, and bindViews runs here
        // so the lateinit binding exists before any other member reads it.
        LayoutInflater.from(context).inflate(
            R.layout.article_ui_sdk_settings_module_view,
            this, false
        ).apply {
            this@SettingsModuleView.addView(this)
            bindViews(this)
        }
    }

    /**
     * This is read from the list's current adapter on each access. It stays null until bind()
     * installs one, and while it is null submitList calls are skipped.
     */
    private val settingsAdapter: SettingsAdapter?
        get() = binding.settingsContainer.adapter as? SettingsAdapter

    fun getModuleType(): String {
        return "MODULE_TYPE_SETTINGS"
    }

    /**
     * ListUpdateUtils is notified for every update, even an empty one. An empty list does not
     * replace the adapter's contents, so the previous items stay visible.
     */
    fun setSettingsItems(updatedItems: List<SettingsItem>) {
        ListUpdateUtils.onItemsUpdated(this, updatedItems, null)
        if (updatedItems.isNotEmpty()) {
            settingsAdapter?.submitList(updatedItems)
        }
    }

    override fun onRecycle() {}

    override fun bind(
        data: Any,
        viewData: ViewData?,
        viewLoadListener: ViewLoadListener?,
        viewActionListener: ActionListener?,
        trackingParams: TrackingParams?
    ) {
        // A null argument keeps any previously stored listener instead of clearing it, and the
        // same applies to the action listener below.
        viewLoadListener?.let {
            this.viewLoadListener = WeakReference(it)
        }

        viewActionListener?.let {
            this.viewActionListener = WeakReference(it)
        }

        (data as? SettingsInfo)?.let {
            // A blank title or call-to-action text leaves whatever text the header view already
            // holds.
            if (!it.title.isBlank()) {
                binding.settingsModuleHeaderTitle.text = it.title
            }
            if (!it.ctaText.isBlank()) {
                binding.settingsModuleHeaderCta.text = it.ctaText
            }

            settingsInfo = it
            with(binding.settingsContainer) {
                // Each bind creates a new adapter with the stored weak action listener, which may
                // have come from an earlier setViewActionListener call.
                val settingsAdapter = SettingsAdapter(this@SettingsModuleView.viewActionListener, trackingParams).apply {
                    submitList(it.items)
                }
                adapter = settingsAdapter
            }

            // Success is reported only after the adapter is attached. Data that is not
            // SettingsInfo reports a failure instead, and nothing is reported if no load listener
            // is set.
            this@SettingsModuleView.viewLoadListener?.get()?.onModuleLoaded(getModuleType())
        } ?: this@SettingsModuleView.viewLoadListener?.get()?.onModuleLoadFailed(
            getModuleType(),
            "Error: Invalid arguments, data should be of type SettingsInfo"
        )
    }

    override fun onDetached() {}

    private fun bindViews(view: View) {
        binding = SettingsModuleBinding.bind(view)
        binding.settingsContainer.layoutManager = LinearLayoutManager(context)
        // The header call-to-action gets a SettingsClickListener built with this view, once, when
        // the view is constructed.
        binding.settingsModuleHeaderCta.setOnClickListener(
            SettingsClickListener(this, 3)
        )
    }

    override fun getView(): View = this

    override fun onEventNotified(name: String?, payload: Any?) {}

    override fun setViewActionListener(listener: ActionListener?) {
        listener?.let {
            this.viewActionListener = WeakReference(it)
        }
    }

    fun setViewLoadListener(listener: ViewLoadListener?) {
        listener?.let {
            this.viewLoadListener = WeakReference(it)
        }
    }
}
