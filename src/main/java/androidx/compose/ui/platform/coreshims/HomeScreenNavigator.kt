package androidx.compose.ui.platform.coreshims

import android.content.Context
import android.content.Intent

/**
 * The app's navigation helper that the shrinker placed in this package: [o] brings
 * the home screen (the launcher) to the front, as the lightbox does after removing its own task.
 */
object HomeScreenNavigator {
    @JvmStatic
    fun o(context: Context) {
        context.startActivity(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
