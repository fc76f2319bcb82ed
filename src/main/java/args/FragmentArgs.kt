package args

import androidx.fragment.app.Fragment

/** The string argument [key] of this screen, read once; the screen must have it. */
fun Fragment.stringArg(key: String): Lazy<String> = lazy(LazyThreadSafetyMode.NONE) { requireArguments().getString(key)!! }

/** The string argument [key] of this screen, read once; null when the screen has none. */
fun Fragment.nullableStringArg(key: String): Lazy<String?> = lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(key) }
