/*
 * Drives the dialog's web view. When a page finishes, it hides the loading view, shows the page
 * and injects a script read from the app assets. Link taps made by the user are intercepted and
 * resolved in a coroutine launched on the dialog. A tapped link is first matched to a related
 * story by uuid, then offered to the dialog's own override, and otherwise opened in a Custom Tab
 * or through openUrl. A chosen Custom Tabs package is stored in CustomTabsPackageCache so later
 * taps skip the package manager queries.
 */
package com.yahoo.android.xray.ui.view

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.util.Patterns
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.browser.customtabs.CustomTabsIntent
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import customtabs.CustomTabsPackageCache
import io.embrace.android.embracesdk.WebViewClientSwazzledHooks
import java.io.IOException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class XRayWebViewClient(private val dialog: XRayBottomSheetDialog,
                        private val webView: WebView) : WebViewClient() {

    /**
     * Runs for every finished page load, so the loading view is hidden even when the view argument
     * is null.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        dialog.views.loadingView.visibility = View.GONE
        if (view != null) {
            view.visibility = View.VISIBLE
            val context = view.context

            val script = try {
                val inputStream = context.assets.open("js/xray_current_active_entity_id.js")
                // The buffer is sized from available() and filled by a single read before being
                // decoded as UTF-8.
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                inputStream.close()
                String(buffer, Charsets.UTF_8)
            } catch (e: IOException) {
                // On a read failure, the exception is logged as handled and the script falls back
                // to empty text.
                YCrashManager.logHandledException(e)
                ""
            }
            view.evaluateJavascript(script, null)
        }
    }

    /**
     * Returns true for every non-null view and request, so the web view never loads a tapped link
     * itself. The real handling runs later in the coroutine and cannot change this return value.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (view == null || request == null) return super.shouldOverrideUrlLoading(view, request)
        // Navigations without a user gesture are consumed without any further handling.
        if (!request.hasGesture()) return true
        dialog.launch {
            val articleUrl = request.url?.toString() ?: ""
            // A non-blank uuid that appears in the page's related-story list selects that story by
            // its position. For example, uuids [a, b, c] and a link to b gives
            // onRelatedStorySelected(1, uuids).
            val articleUuid = XRayBottomSheetDialogJS.getArticleUuidFromUrl(view, articleUrl)
            var handled = false
            if (articleUuid != null && !articleUuid.isBlank()) {
                // A null related-story list is treated as empty, so indexOf returns -1 and the tap
                // falls through to the dialog override.
                val uuids = XRayBottomSheetDialogJS.getRelatedStoriesUuids(view) ?: emptyList()
                val index = uuids.indexOf(articleUuid)
                if (index != -1) {
                    dialog.onRelatedStorySelected(index, uuids)
                    handled = true
                }
            }
            if (!handled) {
                // The dialog gets a second chance to consume the URL and is told whether the link
                // carried an article uuid.
                handled = dialog.onUrlOverride(articleUrl, articleUuid != null && !articleUuid.isBlank())
            }
            // isActive stops the fallback from opening anything if the dialog's scope was
            // cancelled while the lookups ran.
            if (!handled && isActive) {
                val context = webView.context
                // Blank URLs are ignored; links that are not web URLs are handed to the system viewer
                if (articleUrl.isBlank()) return@launch
                run {
                    // The pattern match is wrapped so that any matcher failure counts as not being
                    // a web URL.
                    val isValidUrl = if (!articleUrl.isBlank()) {
                        try {
                            Patterns.WEB_URL.matcher(articleUrl).matches()
                        } catch (e: Throwable) {
                            false
                        }
                    } else {
                        false
                    }
                    if (!isValidUrl) {
                        try {
                            // Links that are not web URLs, such as mailto or tel, go to whatever
                            // activity handles ACTION_VIEW for them.
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(articleUrl)))
                        } catch (e: Exception) {
                            // no activity can handle the URL
                        }
                        return@launch
                    }
                }

                // A package cached by an earlier tap skips the whole scan. A null result is never
                // cached, so the scan repeats on every tap while no browser supports Custom Tabs.
                var packageNameToUse = CustomTabsPackageCache.cachedPackageName
                if (packageNameToUse == null) {
                    // Find the browser packages that support Custom Tabs
                    val pm = context.packageManager
                    // A generic http URL is resolved to learn which apps handle ordinary web links
                    // and which one is the default.
                    val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
                    val defaultHandlerInfo = pm.resolveActivity(activityIntent, 0)
                    val defaultHandlerPackageName =
                        if (defaultHandlerInfo != null) defaultHandlerInfo.activityInfo.packageName else null
                    val resolvedActivityList = pm.queryIntentActivities(activityIntent, 0)
                    val packagesSupportingCustomTabs = ArrayList<String>()
                    for (info in resolvedActivityList) {
                        val serviceIntent = Intent()
                        serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
                        serviceIntent.setPackage(info.activityInfo.packageName)
                        // A browser counts as Custom Tabs capable when it exports a service for
                        // the Custom Tabs action.
                        if (pm.resolveService(serviceIntent, 0) != null) {
                            packagesSupportingCustomTabs.add(info.activityInfo.packageName)
                        }
                    }
                    // If no browser is capable, the cache stays null. If exactly one is capable,
                    // it is taken as is. If several are, the default-handler check and then a
                    // fixed Chrome preference list decide.
                    if (packagesSupportingCustomTabs.isEmpty()) {
                        CustomTabsPackageCache.cachedPackageName = null
                    } else if (packagesSupportingCustomTabs.size == 1) {
                        CustomTabsPackageCache.cachedPackageName = packagesSupportingCustomTabs[0]
                    } else {
                        var chosen = false
                        if (!defaultHandlerPackageName.isNullOrBlank()) {
                            var hasSpecializedHandler = false
                            // Looks for any handler whose intent filter names both data
                            // authorities and data paths, meaning an app registered for specific
                            // URLs rather than all web links. If one exists, the default handler
                            // is not used. A RuntimeException from the query leaves the flag
                            // false.
                            try {
                                val handlers = context.packageManager
                                    .queryIntentActivities(activityIntent, PackageManager.GET_RESOLVED_FILTER)
                                for (handler in handlers) {
                                    val filter = handler.filter
                                    if (filter == null || filter.countDataAuthorities() == 0 ||
                                        filter.countDataPaths() == 0 || handler.activityInfo == null) {
                                        continue
                                    }
                                    hasSpecializedHandler = true
                                    break
                                }
                            } catch (e: RuntimeException) {
                            }
                            // For example, if Chrome and another capable browser are installed,
                            // the other one is the default and no specialized handler exists, then
                            // the other browser is chosen.
                            if (!hasSpecializedHandler && packagesSupportingCustomTabs.contains(defaultHandlerPackageName)) {
                                CustomTabsPackageCache.cachedPackageName = defaultHandlerPackageName
                                chosen = true
                            }
                        }
                        // If no Chrome variant is present either, the cache stays null even with
                        // several capable browsers, and the link goes to openUrl.
                        if (!chosen) {
                            if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
                                CustomTabsPackageCache.cachedPackageName = "com.android.chrome"
                            } else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
                                CustomTabsPackageCache.cachedPackageName = "com.chrome.beta"
                            } else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
                                CustomTabsPackageCache.cachedPackageName = "com.chrome.dev"
                            } else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
                                CustomTabsPackageCache.cachedPackageName = "com.google.android.apps.chrome"
                            }
                        }
                    }
                    packageNameToUse = CustomTabsPackageCache.cachedPackageName
                }

                // A known capable package only decides whether a Custom Tab is attempted.
                // Otherwise, or if launching throws, the link goes to openUrl.
                if (packageNameToUse != null) {
                    val intent = CustomTabsIntent.Builder()
                        .setShowTitle(true)
                        .setShareState(CustomTabsIntent.SHARE_STATE_ON)
                        .build()
                    // The referrer extra identifies this app to the browser, using the android-app
                    // scheme with the app's package name.
                    intent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://${context.packageName}"))
                    try {
                        intent.launchUrl(context, Uri.parse(articleUrl))
                    } catch (e: Throwable) {
                        openUrl(context, articleUrl)
                    }
                } else {
                    openUrl(context, articleUrl)
                }
            }
        }
        return true
    }

    /**
     * The Embrace hook is called before the superclass so that the SDK sees the page start ahead
     * of the default handling.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        WebViewClientSwazzledHooks._preOnPageStarted(view, url, favicon)
        super.onPageStarted(view, url, favicon)
    }
}
