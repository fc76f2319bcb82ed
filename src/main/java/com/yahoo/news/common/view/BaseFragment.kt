/*
 * Base fragment that inflates the view binding supplied by a subclass in onCreateView and holds it
 * only until onDestroyView. Once the view exists, it notifies the splash animation manager and
 * shows a no-connection toast whenever connectivity reports disconnected while the fragment is at
 * least started. Subclasses implement createBinding, and any override of onViewCreated must call
 * super so this work happens.
 */
package com.yahoo.news.common.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.yahoo.doubleplay.common.network.InternetConnectivityManager
import com.yahoo.doubleplay.common.ui.toast.ToastFactory
import com.yahoo.doubleplay.stream.presentation.view.SplashAnimationManager
import javax.inject.Inject
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow

/**
 * [Fragment] that provides [ViewBinding] to subclasses.
 *
 * NOTE: [onDestroyView] is called before [onDestroy], so [binding] is null within [onDestroy].
 */
@StabilityInferred(parameters = 0)
abstract class BaseFragment<VB : ViewBinding> : Fragment() {
    protected var binding: VB? = null
    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    @Inject
    lateinit var mainStreamSplashAnimationManager: SplashAnimationManager

    @Inject
    internal lateinit var internetConnectivityManager: InternetConnectivityManager
    @Inject
    lateinit var toastFactory: ToastFactory

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is stored before its root is returned, so it stays non-null from here until
        // onDestroyView.
        return createBinding(inflater, container).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment stops referencing the destroyed view hierarchy while the
        // fragment itself lives on.
        binding = null
    }

    @CallSuper
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        mainStreamSplashAnimationManager.onFragmentViewCreated()
        // The view lifecycle scope ends collection when the view is destroyed, flowWithLifecycle
        // pauses it while the fragment's lifecycle is below STARTED, and conflate keeps only the
        // latest pending disconnect so toasts do not queue up.
        viewLifecycleOwner.lifecycleScope.launch {
            internetConnectivityManager.status.asFlow()
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .filter { it == InternetConnectivityManager.Status.DISCONNECTED }
                .conflate()
                .collect {
                    toastFactory.showNoConnectionToast(context)
                }
        }
    }
}
