package com.quatador.mobile.ads.sponsoredmoments.ui.component

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The web view of a display ad card, which shows the ad's HTML markup. */
class SMDisplayAdWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs)
