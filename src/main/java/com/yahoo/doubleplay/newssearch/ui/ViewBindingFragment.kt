package com.yahoo.doubleplay.newssearch.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.quatador.mobile.analytics.Config
import com.yahoo.doubleplay.inject.DependencyInjector
import com.yahoo.doubleplay.tracking.TrackingManager
import com.yahoo.mobile.client.android.yahoo.R

/**
 * The base of a news SDK fragment that shows a view binding: it takes its members and view models
 * from the SDK's injector, inflates the binding, sets up the host screen's toolbar and then its
 * views.
 */
abstract class ViewBindingFragment<B : ViewBinding> : Fragment() {
    private var viewBinding: B? = null

    /** The binding of the fragment's view; only while it has one. */
    val binding: B
        get() = viewBinding ?: error("no view")

    /** The host screen's toolbar, when it has one. */
    val toolbar: Toolbar?
        get() = activity?.findViewById(R.id.toolbar)

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DependencyInjector.getInstance().viewModelFactory

    override fun onAttach(context: Context) {
        DependencyInjector.init(context)
        DependencyInjector.getInstance().inject(this)
        super.onAttach(context)
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): B

    open fun setupToolbar() {}

    abstract fun onViewReady(binding: B, savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateBinding(inflater, container).also { viewBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        onViewReady(binding, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    /** Logs a tap on the stream slot of the post [uuid], in the page section [pSec]. */
    fun trackTap(uuid: String, pSec: String, subsec: String?, sec: String? = null) {
        val params = mapOf("g" to uuid, "p_sec" to pSec, "p_subsec" to subsec, "sec" to sec).filterValues { it != null }
        TrackingManager().track("stream_slot_click", Config.EventType.STANDARD, Config.EventTrigger.TAP, params)
    }
}
