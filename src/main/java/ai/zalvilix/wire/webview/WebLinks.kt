package ai.zalvilix.wire.webview

import ai.zalvilix.wire.models.Source
import ai.zalvilix.wire.models.SourceMapping
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import androidx.core.os.bundleOf
import nav.NavControllerOwner

/** Adds an item titled [titleRes] whose click runs [onClick]. */
fun Menu.addItem(titleRes: Int, onClick: (Menu, MenuItem) -> Boolean): MenuItem =
    add(Menu.NONE, Menu.NONE, Menu.NONE, titleRes).setOnMenuItemClickListener { onClick(this, it) }

/** Opens [url] in the app that views it, such as the browser. */
fun openUrlExternal(context: Context, url: String) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (_: ActivityNotFoundException) {
    }
}

/** Opens [url] on a web page screen of the app that [context] is, or in the browser when it keeps no screens. */
fun openUrlInternally(context: Context, url: String) {
    val owner = context as? NavControllerOwner ?: return openUrlExternal(context, url)
    owner.navController.push(WebViewFragment().apply { arguments = bundleOf("URL" to url, "source" to SourceMapping(Source.UNKNOWN)) })
}
