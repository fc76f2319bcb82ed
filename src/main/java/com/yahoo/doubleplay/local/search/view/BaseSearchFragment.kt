package com.yahoo.doubleplay.local.search.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.yahoo.doubleplay.local.search.data.LocationSearchInteractor
import com.yahoo.doubleplay.local.search.model.LocationSearchViewModel
import com.yahoo.doubleplay.localnews.LocalNewsHelper
import com.yahoo.doubleplay.location.DoublePlayLocationManager
import com.yahoo.mobile.client.android.yahoo.R

/**
 * The base of the SDK's search pages: it inflates the page's binding, sets up its toolbar and views,
 * hands the location search its helpers and view model, and closes the host screen on back.
 */
abstract class BaseSearchFragment<B : ViewBinding> : Fragment() {
    private var binding: B? = null

    /** The page's toolbar, `toolbar` in its layout. */
    val toolbar: Toolbar? get() = view?.findViewById(R.id.toolbar)

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): B

    abstract fun setupViews(binding: B, savedInstanceState: Bundle?)

    open fun setupToolbar() {}

    fun requireBinding(): B = binding ?: error("The search page has no view")

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val context = requireContext().applicationContext
                return LocationSearchViewModel(LocationSearchInteractor(context), DoublePlayLocationManager(context)) as T
            }
        }

    override fun onAttach(context: Context) {
        (this as? LocationSearchFragment)?.run {
            localNewsHelper = LocalNewsHelper(context.applicationContext)
            locationDialogHelperFactory = LocationDialogHelperFactory()
        }
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateBinding(inflater, container).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupViews(requireBinding(), savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Closes the host screen; a [result] goes back to its caller as the extras of an OK result. */
    fun onBackPressed(result: Bundle? = null) {
        val activity = activity ?: return
        if (result != null) activity.setResult(Activity.RESULT_OK, Intent().putExtras(result))
        activity.finish()
    }
}
