package _COROUTINE

import android.content.Context
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.quatador.mobile.ads.sponsoredmoments.utils.getActivity
import landaZo.core.data.remote.datasource.toErrorResponse

/**
 * The shrunk static holder that the code calls as `_COROUTINE.a` (in no file).
 * `D` is the audio player's error snackbar: a long snackbar with the message
 * over the content of the context's activity, or null when the context has no activity. `a` is
 * the conversation SDK's failed request as a response (the data sources' catch).
 */
object a {
    @JvmStatic
    fun D(context: Context, message: CharSequence): Snackbar? {
        val content = getActivity(context)?.findViewById<View>(android.R.id.content) ?: return null
        return Snackbar.make(content, message, Snackbar.LENGTH_LONG)
    }

    @JvmStatic
    internal fun a(e: Exception) = e.toErrorResponse()
}
