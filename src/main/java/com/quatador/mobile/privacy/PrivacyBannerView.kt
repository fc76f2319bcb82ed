/*
 * Hosts a transparent WebView that shows a privacy banner inside a full-width FrameLayout, with
 * its height taken from bannerHeight when that is positive. While attached, it registers
 * lifecycleObserver with the nearest view-tree LifecycleOwner and moves it when the owner changes.
 * On the main thread, teardown() reports dismissal once, drops the pending URL entry, unregisters
 * the observer, detaches the view and destroys the WebView. The released flag then makes later
 * attaches and teardowns do nothing.
 */
package com.quatador.mobile.privacy

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

public class PrivacyBannerView(
    context: Activity
) : FrameLayout(
    context
) {
    internal val bannerWebView: WebView
    internal var lifecycleOwner: LifecycleOwner? = null
    internal val lifecycleObserver: LifecycleDisposer
    internal var resizeListener: BannerHeightBridge? = null
    public var onDismiss: (() -> Unit)? = null
    /**
     * Set once by teardown(); after that, both onAttachedToWindow and teardown return at once.
     */
    internal var released: Boolean = false
    /**
     * Height in pixels forced in onMeasure when positive; at 0 or below, normal WRAP_CONTENT
     * measuring applies.
     */
    internal var bannerHeight: Int = 0
    /**
     * Key into BannerWebViewClient.pendingUrls that teardown removes; null means there is nothing
     * to remove.
     */
    internal var bannerId: String? = null

    init {
        this.lifecycleObserver = LifecycleDisposer(this)
        this.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val webView = WebView(getContext())

        val settings = webView.settings

        // JavaScript stays on for the page, while DOM storage, file and content access, extra
        // windows and geolocation are turned off, and media needs a user gesture.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = false
        settings.allowFileAccess = false
        settings.allowContentAccess = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.setSupportMultipleWindows(false)
        settings.javaScriptCanOpenWindowsAutomatically = false
        settings.mixedContentMode = 1 // disallow mixed content in the webview
        settings.mediaPlaybackRequiresUserGesture = true
        settings.setGeolocationEnabled(false)

        settings.cacheMode = 2 // disable webview caching

        // Allow algorithmic darkening where the WebView supports it
        if (androidx.webkit.WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
            // A failure to allow darkening is only logged, so the banner is still built.
            try {
                androidx.webkit.WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, true)
            } catch (throwable: Throwable) {
                PrivacyUtils.logError("privacy-banner", "could not allow algorithmic darkening", Exception(throwable))
            }
        }

        // A transparent background lets whatever sits behind the banner show where the page draws
        // nothing.
        webView.setBackgroundColor(Color.TRANSPARENT)

        addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        this.bannerWebView = webView
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (this.released) return

        val owner = this.findViewTreeLifecycleOwner()
        if (owner == null) return

        // The observer moves only when the owner differs, so reattaching under the same owner does
        // not register it twice.
        if (owner != this.lifecycleOwner) {
            this.lifecycleOwner?.lifecycle?.removeObserver(this.lifecycleObserver)
            this.lifecycleOwner = owner
            this.lifecycleOwner?.lifecycle?.addObserver(this.lifecycleObserver)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: with bannerHeight 180 the incoming spec becomes EXACTLY 180 whatever the parent
        // offered; with bannerHeight 0 the parent's spec is kept.
        if (this.bannerHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val exactHeight = View.MeasureSpec.makeMeasureSpec(this.bannerHeight, View.MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, exactHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Reacts only to real width changes, such as 0 to 1080 or 1080 to 720; height-only changes
        // and shrinks to width 0 are ignored.
        if (w <= 0 || w == oldw) return
        val listener = this.resizeListener ?: return
        // The work is posted to the WebView's queue rather than run inside the size-change
        // callback.
        this.bannerWebView.post(com.google.firebase.remoteconfig.j(2, this.bannerWebView, listener))
    }

    public fun teardown() {
        // Off the main thread, an ActionRunnable is posted on this view and nothing else happens
        // here.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(ActionRunnable(this, 2))
            return
        }

        // released is read and set only on the main thread, so a second teardown returns here.
        if (this.released) return
        this.released = true

        // A throwing onDismiss is logged and the rest of teardown still runs; the handler is then
        // cleared so it cannot fire again.
        runCatching {
            this.onDismiss?.invoke()
        }.exceptionOrNull()?.let {
            PrivacyUtils.logError("privacy-banner", "could not report the banner teardown", Exception(it))
        }
        this.onDismiss = null

        val id = this.bannerId
        // pendingUrls is edited while holding the urlFilter monitor, and the lock is taken even
        // when there is no id.
        synchronized(BannerWebViewClient.urlFilter) {
            if (id != null) {
                BannerWebViewClient.pendingUrls.remove(id)
            }
        }
        this.bannerId = null

        this.lifecycleOwner?.lifecycle?.removeObserver(this.lifecycleObserver)
        this.lifecycleOwner = null
        this.resizeListener = null

        val parent = this.getParent()
        (parent as? ViewGroup)?.removeView(this)

        // The WebView is stopped and removed from its parent before destroy(), which expects a
        // view that is out of the hierarchy.
        this.bannerWebView.stopLoading()

        val webViewParent = this.bannerWebView.parent
        if (webViewParent is ViewGroup) {
            webViewParent.removeView(this.bannerWebView)
        }

        this.bannerWebView.destroy()
    }
}
