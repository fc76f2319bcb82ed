/*
 * Adapts a lambda to an Observer that ignores null values and forwards the rest.
 */
package landaZo.core.presentation.base

import androidx.lifecycle.Observer

internal class FragmentLiveDataObserver<T>(private val method: (t: T) -> Unit) : Observer<T> {

    override fun onChanged(t: T) {
        t?.let {
            method(it)
        }
    }
}
