/*
 * Shows a survey page in a WebView and closes the activity once navigation reaches the survey end
 * page or leaves the allowed domains. onCreate reads the base URL and survey instance id from
 * intent extras, installs a SurveyWebViewClient, loads the allowed domain list from resources and
 * then loads the base URL. Both shouldOverrideUrlLoading overloads send every navigation request
 * to handleNavigation, which either loads the target in the same webview or sets RESULT_OK and
 * finishes. Pressing back with no webview history sets RESULT_CANCELED instead. onPageFinished
 * hides the progress bar and records the survey as shown the first time the base URL finishes
 * loading.
 */
package com.quatador.mobile.analytics.nps

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.internal.a
import com.yahoo.mobile.client.android.yahoo.R
import com.google.gson.internal.SurveyShownStore
import io.embrace.android.embracesdk.WebViewClientSwazzledHooks
import java.util.Locale

class OASurveyActivity : AppCompatActivity() {
    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    private var webViewClient: SurveyWebViewClient? = null
    /**
     * Set in onCreate and read on every navigation, so handleNavigation must not run before
     * onCreate has assigned it, or the lateinit access throws.
     */
    private lateinit var redirectAllowedUrls: List<String>
    private var baseUrl: String? = null
    private var surveyInstanceId: String? = null

    /**
     * Back first walks the webview's own history; only when none is left is the survey cancelled,
     * with an empty result Intent and the possibly null baseUrl in the params.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            setResult(RESULT_CANCELED, Intent())
            val params = HashMap<String, String?>()
            params["nps_survey_url"] = baseUrl
            a.a("nps_survey_canceled", params)
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nps_survey)
        baseUrl = intent.getStringExtra("com.quatador.mobile.analytics.nps.OASurveyActivity.base-url")
        surveyInstanceId = intent.getStringExtra(
                "com.quatador.mobile.analytics.nps.OASurveyActivity.survey-instance-id")
        webView = findViewById(R.id.survey_webview)
        // Created once and kept in a field, so surveyShown and the shown event belong to this
        // activity instance.
        if (webViewClient == null) {
            webViewClient = SurveyWebViewClient()
        }
        webView.setWebViewClient(webViewClient!!)
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView.settings.javaScriptEnabled = true
        progressBar = findViewById(R.id.survey_progressbar)
        redirectAllowedUrls = listOf(*resources.getStringArray(R.array.allowed_survey_domains))
        setSupportActionBar(findViewById(R.id.survey_toolbar))
        val actionBar = supportActionBar
        if (actionBar != null) {
            val intent: Intent = getIntent()
            // The toolbar stays visible unless the caller passes toolbar_status as false; a
            // missing extra defaults to true.
            val toolbar: Boolean = intent.getBooleanExtra("toolbar_status", true)
            if (!toolbar) {
                actionBar.hide()
            }
            actionBar.setDisplayShowTitleEnabled(false)
        }
        val lang = Locale.getDefault().language
        // Without the base-url extra nothing is loaded and the webview stays blank.
        if (baseUrl != null) {
            webView.loadUrl(baseUrl!!)
        }
    }

    /**
     * Decides how to handle a URL navigation requested from within the webview. The survey end
     * page and hosts outside the allowed survey domains finish the activity with RESULT_OK;
     * hosts that are an allowed domain or a subdomain of one are loaded in the webview.
     *
     * The allowed domains are found in @a res/values/arrays.xml.
     *
     * @param targetUri the parsed target URI
     */
    private fun handleNavigation(targetUri: Uri) {
        val properties = HashMap<String?, String?>()
        // Reaching the survey end page finishes the survey
        if (targetUri.toString() == "https://static.example/uc/sf/nps/html/endpage_en.html") {
            setResult(RESULT_OK, Intent())
            properties["nps_survey_url"] = baseUrl
            properties["nps_survey_done_url"] = targetUri.toString()
            a.a("nps_survey_done", properties)
            finish()
            return
        }
        var stayInWebView = false
        val host = targetUri.host
        // The first allowed domain that matches ends the search; a URI with no host, such as
        // mailto:x, never matches.
        for (url in redirectAllowedUrls) {
            if (host != null && isHostInDomain(host, url)) {
                stayInWebView = true
                break
            }
        }
        if (stayInWebView) {
            webView.loadUrl(targetUri.toString())
        } else {
            setResult(RESULT_OK, Intent())
            properties["nps_survey_url"] = baseUrl
            properties["nps_survey_done_url"] = targetUri.toString()
            a.a("nps_survey_done", properties)
            finish()
        }
    }

    /**
     * A leading dot is dropped, then the host must equal the domain or end with "." plus the
     * domain. For ".survey.test", the host a.survey.test matches but evilsurvey.test does not. A
     * domain of "" or "." returns false rather than matching every host.
     */
    private fun isHostInDomain(host: String, domain: String): Boolean {
        val bareDomain = domain.removePrefix(".")
        if (bareDomain.isEmpty()) {
            return false
        }
        return host == bareDomain || host.endsWith(".$bareDomain")
    }

    inner class SurveyWebViewClient : WebViewClient() {
        private var surveyShown = false
        /**
         * Routes every URL load request through handleNavigation.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val targetUri: Uri = Uri.parse(url)
            handleNavigation(targetUri)
            // Returning true stops the WebView's own load; handleNavigation decides whether
            // loadUrl is called.
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            WebViewClientSwazzledHooks._preOnPageStarted(view, url, favicon);
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            // The bar is hidden after the first page finishes, and nothing here shows it again.
            if (progressBar.visibility == View.VISIBLE) {
                progressBar.visibility = View.GONE
            }
            super.onPageFinished(view, url)
            // The check is an exact string comparison with baseUrl, so if the base URL finishes
            // loading under a different URL, for example after a redirect, no shown event is sent.
            if (url == baseUrl && !surveyShown) {
                surveyShown = true
                SurveyShownStore.markShown(applicationContext, Uri.parse(url))
                val properties = HashMap<String?, String?>()
                properties["nps_survey_url"] = url
                properties["paid"] = surveyInstanceId
                a.a("nps_survey_shown", properties)
            }
        }

        /**
         * The request-based overload routes navigation exactly like the string overload above.
         */
        @TargetApi(24)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            handleNavigation(request.url)
            return true
        }
    }

}
