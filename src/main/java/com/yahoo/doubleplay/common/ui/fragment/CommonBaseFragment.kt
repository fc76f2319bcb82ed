package com.yahoo.doubleplay.common.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.yahoo.doubleplay.YConfigParameters
import com.yahoo.doubleplay.inject.DependencyInjector
import com.yahoo.mobile.client.android.yahoo.R

/**
 * The base of the news SDK's fragments: it takes its members and view models from the SDK's
 * injector, inflates the screen's binding, binds its views and sets it up, and logs a screen view
 * on each resume.
 */
abstract class CommonBaseFragment<B : ViewBinding> : Fragment() {
    /** The binding of the fragment's view, while it has one. */
    var viewBinding: B? = null
        private set

    val yConfigParameters: YConfigParameters by lazy { YConfigParameters(DependencyInjector.getInstance().featureFlags) }

    /** The fragment that hosts this one handles its card actions, when there is one. */
    val actionHandler: Fragment?
        get() = parentFragment

    /** The host screen's toolbar, where a fragment puts its own controls. */
    val toolbarView: View?
        get() = activity?.findViewById(R.id.toolbar)

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DependencyInjector.getInstance().viewModelFactory

    override fun onAttach(context: Context) {
        DependencyInjector.init(context)
        DependencyInjector.getInstance().inject(this)
        super.onAttach(context)
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): B

    /** Binds the views that are not in the fragment's own binding. */
    open fun bindViews() {}

    abstract fun setUpView(binding: B, savedInstanceState: Bundle?)

    open fun trackScreenView() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateBinding(inflater, container).also { viewBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        setUpView(viewBinding!!, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        trackScreenView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
