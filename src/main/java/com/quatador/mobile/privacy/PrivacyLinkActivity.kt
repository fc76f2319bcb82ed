/*
 * Reads link parameters from the launching intent and builds a PrivacyRequest from the account,
 * login hint, brand and consent view. It then dispatches on the linkType extra: most types submit
 * a RequestTask or PrivacyLinkTask through PrivacyApiClient.executorHolder, types 14 and 15 can
 * open a single PrivacyLinkItem, and any other type prepares the dashboard. showTryAgainError is a
 * separate entry point that shows a one-button retry dialog.
 */
package com.quatador.mobile.privacy

import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.quatador.mobile.privacy.links.R

class PrivacyLinkActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_LINK_TYPE = 0
    }

    lateinit var progressBar: ProgressBar
    var linkType: Int = DEFAULT_LINK_TYPE

    override fun onCreate(savedInstanceState: Bundle?) {
        // apiClient and networkTracker are the same executorHolder object under two names.
        val apiClient = PrivacyApiClient.executorHolder
        val networkTracker = PrivacyApiClient.executorHolder
        super.onCreate(savedInstanceState)

        // Inflate the layout
        setContentView(R.layout.privacy_link_activity)


        progressBar = findViewById(R.id.progressBar)
        // A missing extra gives -1, which, like the default 0, matches no branch below and so
        // prepares the dashboard.
        linkType = intent.getIntExtra("com.quatador.mobile.privacy.linkType", -1)

        var loginHint = intent.getStringExtra("com.quatador.mobile.privacy.loginHint")
        val guid = intent.getStringExtra("com.quatador.mobile.privacy.guid")
        val brand = intent.getStringExtra("com.quatador.mobile.privacy.brand")
        val bundle = intent.extras

        // Without any extras there are no auth headers, and the account then gets an empty map.
        var authHeaders = if (bundle != null) {
            with(PrivacyUtils) { bundle.getAuthHeadersFromBundle() }
        } else {
            null
        }
        val consentView = intent.getStringExtra("com.quatador.mobile.privacy.consentView")

        val apiManager = PrivacyApiClient(this, 4)
        // Missing extras fall back to empty values; for example, no guid and no brand give
        // PrivacyAccount("", "", headers).
        val accountInfo = PrivacyAccount(guid ?: "", brand ?: "", authHeaders ?: emptyMap())

        val linkKey = intent.getStringExtra("com.quatador.mobile.privacy.linkKey")

        val builder = com.google.android.gms.ads.internal.client.p(16, false)
        builder.d_2 = this.applicationContext
        builder.c_2 = loginHint
        builder.e_2 = accountInfo
        builder.b_4 = apiManager
        // brand and consentView are copied to the builder only when present, so absent extras
        // leave the builder's own values in place.
        if (brand != null) {
            builder.f = brand
        }
        if (consentView != null) {
            builder.g_2 = consentView
        }
        val privacyRequest = PrivacyRequest(builder)
        // Types 9, 4, 7, 8 and 12 submit a RequestTask that differs only by its last number, and 4
        // and 7 also register the account first. Types 11, 13 and 10 submit a PrivacyLinkTask, and
        // type 2 uses the RequestTask constructor that takes the executor first.
        when (linkType) {
            9 -> {
                apiClient.executeTask(RequestTask(privacyRequest, networkTracker.getExecutor(), 5))
            }

            11 -> {
                networkTracker.getExecutor()
                apiClient.executeTask(PrivacyLinkTask(privacyRequest, 2))
            }

            1 -> PrivacyNetwork.prepareDashboard(privacyRequest)

            2 -> apiClient.executeTask(RequestTask(networkTracker.getExecutor(), privacyRequest))

            3 -> PrivacyNetwork.preparePartnerConsentLink(privacyRequest)


            4 -> {
                AccountUtils.registerAccount(privacyRequest.account)
                apiClient.executeTask(RequestTask(privacyRequest, networkTracker.getExecutor(), 3))
            }

            7 -> {
                AccountUtils.registerAccount(privacyRequest.account)
                apiClient.executeTask(RequestTask(privacyRequest, networkTracker.getExecutor(), 2))
            }

            8, 12 -> apiClient.executeTask(RequestTask(privacyRequest, networkTracker.getExecutor(), 6))
            13 -> {
                networkTracker.getExecutor()
                apiClient.executeTask(PrivacyLinkTask(privacyRequest, 1))
            }

            10 -> {
                networkTracker.getExecutor()
                apiClient.executeTask(PrivacyLinkTask(privacyRequest, 0))
            }

            15 -> {
                val widgetId = intent.getStringExtra("com.quatador.mobile.privacy.widgetId")
                // A null or blank widgetId falls back to the dashboard instead of a widget link.
                if (widgetId.isNullOrBlank()) {
                    PrivacyNetwork.prepareDashboard(privacyRequest)
                } else {
                    val bannerLayerString = intent.getStringExtra("com.quatador.mobile.privacy.widgetLayer")
                    // Builds a placeholder banner-widget link that carries only the widget id and
                    // the layer string, which may be null, and opens it directly.
                    val placeholderLink = PrivacyLinkItem(
                        "banner-widget",
                        "",
                        null,
                        "",
                        null,
                        false,
                        false,
                        true,
                        null,
                        widgetId,
                        bannerLayerString
                    )
                    networkTracker.openPrivacyLink(privacyRequest, placeholderLink)
                }
            }

            14 -> {
                // Get past privacy links from cache
                val privacyLinkFeed: PrivacyRecord? = CmpClient.getPrivacyLinks(
                    applicationContext,
                    accountInfo
                )

                // In the feed, find the link that corresponds to the link key from the intent
                val links = privacyLinkFeed?.items?.filter {
                    it.key == linkKey
                }

                // Only the first item whose key equals linkKey is opened. A missing feed, no
                // match, or a null linkKey with no null-keyed items all fall back to the
                // dashboard.
                if (links != null && links.isNotEmpty()) {

                    // Open the first matching link
                    val link = links[0]
                    networkTracker.openPrivacyLink(privacyRequest, link)
                } else {
                    PrivacyNetwork.prepareDashboard(privacyRequest)
                }
            }

            else -> PrivacyNetwork.prepareDashboard(privacyRequest)
        }
    }

    fun showTryAgainError() {
        // Returns early so that no dialog is shown for an activity that is already finishing.
        if (isFinishing()) {
            return
        }
        // Show the try-again error dialog
        val resources = this.getResources()
        val tryAgain = resources.getString(
            R.string.privacy_plc_try_again_error
        )
        val listener = PrivacyLinkDialogListener(this)

        val dialog: OneButtonDialog = OneButtonDialog(this, tryAgain, listener)
        dialog.show()
    }
}
