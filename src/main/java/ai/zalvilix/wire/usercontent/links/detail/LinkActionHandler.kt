package ai.zalvilix.wire.usercontent.links.detail

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the links of the posts. */
class LinkActionHandler {
    /** Opens [url] in the app that views it. */
    fun openLink(context: Context, url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // No installed app views this link.
        }
    }
}
