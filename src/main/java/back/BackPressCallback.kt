package back

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Lets [onBack] see each Back press while [fragment] is up (registered once it is created), then
 * hands the press on to the host, which leaves the screen.
 */
class BackPressCallback(private val fragment: Fragment, private val onBack: () -> Unit) : OnBackPressedCallback(true) {
    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                fragment.requireActivity().onBackPressedDispatcher.addCallback(fragment, this@BackPressCallback)
            }
        })
    }

    override fun handleOnBackPressed() {
        onBack()
        isEnabled = false
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
