package io.embrace.android.embracesdk.internal.injection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/** Under its shrunk name, the view model factory that Hilt gives a screen. */
object l_2 {
    @JvmStatic
    fun r(fragment: Fragment, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(fragment, delegate)
}
