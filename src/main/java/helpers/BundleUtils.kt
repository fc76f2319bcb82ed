package helpers

import android.os.Bundle
import android.os.Parcelable

object BundleUtils {
    /** The parcel under [key] when it is a [type]; null when the bundle holds nothing of that type there. */
    @JvmStatic
    fun <T> get(bundle: Bundle, key: String, type: Class<*>): T? {
        bundle.classLoader = type.classLoader
        @Suppress("DEPRECATION")
        val value = bundle.getParcelable<Parcelable>(key)
        @Suppress("UNCHECKED_CAST")
        return if (type.isInstance(value)) value as T else null
    }
}
