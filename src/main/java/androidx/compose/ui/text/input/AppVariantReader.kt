package androidx.compose.ui.text.input

import android.content.Context
import android.content.pm.PackageManager

/**
 * The app's build-variant reader: the `APP_VARIANT`
 * meta-data of the application ("development", "qa" or "production"), or null when absent.
 */
object AppVariantReader {
    @JvmStatic
    fun i(context: Context): String? =
        runCatching {
            context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("APP_VARIANT")
        }.getOrNull()
}
