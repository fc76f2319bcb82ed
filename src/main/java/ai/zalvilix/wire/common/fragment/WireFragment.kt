package ai.zalvilix.wire.common.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Base of the social feed's screens. Once the view is made it lets the screen set up the host's
 * toolbar, and, when the screen stands in a bottom sheet, expand that sheet.
 */
abstract class WireFragment : Fragment() {

    /**
     * The screen's [T], made on first use: a view model from the screen's store (given the screen's
     * arguments), anything else new.
     */
    @Suppress("UNCHECKED_CAST")
    protected inline fun <reified T : Any> serviceLocator(): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
        if (ViewModel::class.java.isAssignableFrom(T::class.java)) ViewModelProvider(this)[T::class.java as Class<ViewModel>] as T
        else T::class.java.getDeclaredConstructor().newInstance()
    }

    /** The screen's argument [key], read on first use. */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    protected fun <T> argument(key: String): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { requireArguments().get(key) as T }

    /** The screen's argument [key], or null when it has none, read on first use. */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    protected fun <T> argumentOrNull(key: String): Lazy<T?> = lazy(LazyThreadSafetyMode.NONE) { arguments?.get(key) as T? }

    /** Sets up the host's toolbar for this screen. */
    open fun setupToolbar() {}

    /** Hides the host's own view (its toolbar) while this screen shows. */
    open fun hideHostView() {}

    /** Expands the bottom sheet that holds this screen. */
    open fun expandSheet() {}

    /** Fits the sheet that holds this screen to the window, as the screen asks. */
    open fun adjustWindowInsets() {}

    /** Expands the bottom sheet that holds this screen, as the sheet's content asks. */
    open fun expandBottomSheet() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        expandSheet()
    }
}
