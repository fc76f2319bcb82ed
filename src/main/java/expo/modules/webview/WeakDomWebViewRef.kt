/*
 * Holds a WebViewWrapper only weakly, so keeping this reference doesn't keep the view alive.
 */
package expo.modules.webview

import java.lang.ref.WeakReference

data class WeakDomWebViewRef(val ref: WeakReference<WebViewWrapper>)
