package arguments

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/** The string argument [key] of this screen, null when it has none. */
fun Fragment.extraArg(key: String): ReadOnlyProperty<Any?, String?> = ReadOnlyProperty { _, _ -> arguments?.getString(key) }
