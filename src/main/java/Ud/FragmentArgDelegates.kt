package Ud

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/** Properties that read a screen's arguments. */
object FragmentArgDelegates {
    /** The argument [key] of [fragment], null when it has none; read each time the property is. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> argument(fragment: Fragment, key: String): ReadOnlyProperty<Any?, T> =
        ReadOnlyProperty { _, _ -> fragment.arguments?.get(key) as T }
}
