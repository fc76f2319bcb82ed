// Stand-in for the content-recommendation SDK's web view (see Taboola.kt): the WebView that a
// classic unit shows its content in.
package com.cyratra.android

import android.content.Context
import android.webkit.WebView

class TBLWebView(context: Context) : WebView(context)
