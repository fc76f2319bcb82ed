package com.yahoo.news.event.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/** A fragment whose view is the [binding] that [createViewBinding] makes; the binding lives as long as the view. */
abstract class BaseBindingFragment<VB : ViewBinding> : Fragment() {
    private var viewBinding: VB? = null

    protected val binding: VB get() = checkNotNull(viewBinding) { "No view: binding read outside the view's lifetime" }

    abstract fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createViewBinding(inflater, container).also { viewBinding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
