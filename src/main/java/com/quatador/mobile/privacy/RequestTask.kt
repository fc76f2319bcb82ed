/*
 * Turns a PrivacyRequest into one privacy page URI, picked by requestType, on whatever thread runs
 * the task. Most branches follow the same steps. They build request parameters from the config,
 * wrap them with the account into a device session body, fetch a consent record when needed, and
 * pass the body and config to a URI builder. The built object goes to callback.onReady. Any
 * exception along the way, including one thrown by onReady itself, is caught and passed to
 * callback.onError. When the callback is null, both the result and the error are dropped without
 * notice.
 */
package com.quatador.mobile.privacy

import com.datadog.trace.logger.c
import org.json.JSONException
import java.io.IOException
import java.util.HashMap

/**
 * Background task that fetches a privacy page URI; [requestType] selects which one.
 *
 * If an error occurs during fetching, onError will be invoked on the thread that
 * runs this task.
 */
internal class RequestTask(
    private val config: PrivacyRequest,
    private val owner: PrivacyApiClient,
    private val requestType: Int
) : Runnable {

    /**
     * Takes owner first and defaults requestType to 0, so an instance built this way always
     * produces the sell-personal-info link.
     */
    constructor(owner: PrivacyApiClient, config: PrivacyRequest) : this(config, owner, 0)

    /**
     * Reads callback, account and context once. Some branches use these locals and others read
     * config directly, and both give the same values.
     */
    override fun run() {
        val callback = config.callback
        val privacyEvent = config.account
        val context = config.context
        // Values 0 through 5 each select a branch. Any other value, including a negative one,
        // takes the else branch.
        when (requestType) {
            // Sell personal info link
            0 -> try {
                val requestParams = PrivacyApiClient.buildMdfRequestParams(config)
                val sessionRequestBody = PrivacyApiClient.buildDeviceSessionBody(
                    config.context, config.account, requestParams
                )

                // The consent record is fetched only when none is stored for the account or the
                // stored one needs a refresh. This happens before the URI is built.
                if (
                    !CmpClient.hasConsentRecord(config.context, config.account)
                    || CmpClient.shouldRefreshConsent(config.context, config.account, false)
                ) {
                    ConsentApi.getInstance(config.context).fetchConsentRecord(config.account)
                }

                // Partner legal links are fetched only on a television device. On other devices
                // the builder receives null.
                val partnersInfo =
                    if (PrivacyUtils.isTelevision(config.context)) {
                        PrivacyNetwork.fetchLegalLinks(config.context, config.account)
                    } else null
                val requestUri = PrivacyUtils.buildSellPersonalInfoUri(sessionRequestBody, partnersInfo, config)
                callback?.onReady(requestUri)
            } catch (e: Exception) {
                // Catches failures from every step above, including an exception thrown inside
                // onReady, and reports the exception through onError.
                callback?.onError(e)
            }

            // Privacy dashboard
            1 -> try {
                c.E(context, c(24).apply { b = privacyEvent }, "privacy_prepare_dashboard")
                val requestParams = PrivacyApiClient.buildMdfRequestParams(config)
                val sessionRequestBody = PrivacyApiClient.buildDeviceSessionBody(context, privacyEvent, requestParams)
                val dashboardUri = PrivacyApiClient.buildDashboardUri(sessionRequestBody, config)
                // The extra success step runs only when the built object has a non-null uri.
                // onReady is called with the object either way.
                dashboardUri.uri?.let {
                    val logger = c(24).apply { b = privacyEvent }
                    (logger.a_6 as HashMap<String, String>).put("dashboard_uri", it.toString())
                    c.E(context, logger, "privacy_dashboard_success")
                }
                callback?.onReady(dashboardUri)
            } catch (e: Exception) {
                c(24).apply { b = privacyEvent }.F(context, "privacy_dashboard_failure", e)
                callback?.onError(e)
            }

            // Mail consents page
            2 -> try {
                c(24).apply { b = privacyEvent }.D(context, "privacy_fetch_mail_consents_page_initiated")
                val requestParams = PrivacyApiClient.buildMdfRequestParams(config)
                val sessionRequestBody =
                    PrivacyApiClient.buildDeviceSessionBody(context, privacyEvent, requestParams)
                // Uses the same consent rule as branch 0: fetch when the record is missing or due
                // for a refresh.
                if (!CmpClient.hasConsentRecord(context, privacyEvent) || CmpClient.shouldRefreshConsent(
                        context,
                        privacyEvent,
                        false
                    )
                ) {
                    ConsentApi.getInstance(context).fetchConsentRecord(privacyEvent)
                }

                val mailConsentsUri = PrivacyUtils.buildMailConsentsUri(sessionRequestBody, config)
                c(24).apply { b = privacyEvent }.D(context, "privacy_fetch_mail_consents_page_success")
                callback?.onReady(mailConsentsUri)
            } catch (e: Exception) {
                c(24).F(context, "privacy_fetch_mail_consents_page_failure", e)
                callback?.onError(e)
            }

            // EECC consent page
            3 -> try {
                c(24).apply { b = privacyEvent }.D(context, "privacy_fetch_eecc_consent_page_initiated")
                val requestParams = PrivacyApiClient.buildMdfRequestParams(config)
                val sessionRequestBody = PrivacyApiClient.buildDeviceSessionBody(context, privacyEvent, requestParams)
                if (!CmpClient.hasConsentRecord(context, privacyEvent) || CmpClient.shouldRefreshConsent(
                        context,
                        privacyEvent,
                        false
                    )
                ) {
                    ConsentApi.getInstance(context).fetchConsentRecord(privacyEvent)
                }
                val generalAnalysisUri = PrivacyUtils.buildGeneralAnalysisUri(sessionRequestBody, config)
                c(24).apply { b = privacyEvent }.D(context, "privacy_fetch_eecc_consent_page_success")
                callback?.onReady(generalAnalysisUri)
            } catch (e: Exception) {
                c(24).apply { b = privacyEvent }.F(context, "privacy_fetch_eecc_consent_page_failure", e)
                callback?.onError(e)
            }

            // Partner consent page
            4 -> try {
                c(24).apply { b = privacyEvent }.D(context, "privacy_fetch_pce_consent_page_initiated")
                val requestParams = PrivacyApiClient.buildMdfRequestParams(config)
                val sessionRequestBody = PrivacyApiClient.buildDeviceSessionBody(context, privacyEvent, requestParams)

                if (!CmpClient.hasConsentRecord(context, privacyEvent) || CmpClient.shouldRefreshConsent(
                        context,
                        privacyEvent,
                        false
                    )
                ) {
                    // config.account is the same value as privacyEvent, so this fetch targets the
                    // same account as the check above.
                    ConsentApi.getInstance(context).fetchConsentRecord(config.account)
                }
                val thirdPartyEmbedUri = PrivacyUtils.buildThirdPartyEmbedUri(sessionRequestBody, config)
                // As in the dashboard branch, a null uri skips only this step, and the object
                // still reaches onReady.
                thirdPartyEmbedUri.uri?.let {
                    val logger = c(24).apply { b = privacyEvent }
                    (logger.a_6 as HashMap<String, String>).put("partner_consent_page_uri", it.toString())
                    logger.D(context, "privacy_fetch_pce_consent_page_success")
                }
                callback?.onReady(thirdPartyEmbedUri)
            } catch (e: Exception) {
                c(24).apply { b = privacyEvent }.F(context, "privacy_fetch_pce_consent_page_failure", e)
                callback?.onError(e)
            }

            // CA privacy notice link
            5 -> try {
                c.E(context, c(24), "privacy_prepare_ca_privacy_notice_link")

                // The consent manager is kept in a local because this branch also queries it after
                // the fetch.
                val pm: ConsentApi = ConsentApi.getInstance(context)
                if (!CmpClient.hasConsentRecord(context, privacyEvent) || CmpClient.shouldRefreshConsent(
                        context,
                        privacyEvent,
                        false
                    )
                ) {
                    pm.fetchConsentRecord(privacyEvent)
                }
                // The region is checked only after the optional record fetch. Outside the CA
                // region the branch stops with an IllegalStateException, and the first catch below
                // reports it through onError.
                if (!pm.isCaRegion(privacyEvent)) throw IllegalStateException("Should not show CA privacy notice link")
                // This branch builds its request parameters with buildAuthHeaders instead of
                // buildMdfRequestParams.
                val requestParams = PrivacyUtils.buildAuthHeaders(config)
                // The session body is built only after the region check passes, so nothing is
                // built for a non-CA account.
                val sessionRequestBody = PrivacyApiClient.buildDeviceSessionBody(context, privacyEvent, requestParams)
                val caNoticeUri = PrivacyUtils.buildCaNoticeUri(sessionRequestBody, config)
                caNoticeUri.uri?.let {
                    val logger = c(24).apply { b = privacyEvent }
                    logger.j(it)
                    c.E(context, logger, "privacy_prepare_ca_privacy_notice_link_success")
                }
                callback?.onReady(caNoticeUri)
            } catch (e: IllegalStateException) {
                val logger = c(24).apply { b = privacyEvent }
                logger.u(e.message)
                logger.D(context, "privacy_prepare_ca_privacy_notice_link_failure")
                callback?.onError(e)
            } catch (e: JSONException) {
                val logger = c(24).apply { b = privacyEvent }
                logger.u(e.message)
                logger.D(context, "privacy_prepare_ca_privacy_notice_link_failure")
                callback?.onError(e)
            } catch (e: IOException) {
                val logger = c(24).apply { b = privacyEvent }
                logger.u(e.message)
                logger.D(context, "privacy_prepare_ca_privacy_notice_link_failure")
                callback?.onError(e)
            } catch (e: NetworkManager.NetworkException) {
                c(24).apply { b = privacyEvent }.F(context, "privacy_prepare_ca_privacy_notice_link_failure", e)
                callback?.onError(e)
            } catch (e: Exception) {
                val logger = c(24).apply { b = privacyEvent }
                logger.u(e.message)
                logger.D(context, "privacy_prepare_ca_privacy_notice_link_failure")
                callback?.onError(e)
            }

            // Your privacy choices link
            else -> try {
                // Unlike branches 0 through 4, this branch checks eligibility before it builds any
                // request parameters.
                c.E(context, c(24).apply { b = privacyEvent }, "privacy_prepare_your_privacy_choices_link")

                val pm: ConsentApi = ConsentApi.getInstance(context)
                if (!CmpClient.hasConsentRecord(context, privacyEvent) || CmpClient.shouldRefreshConsent(
                        context,
                        privacyEvent,
                        false
                    )
                ) {
                    pm.fetchConsentRecord(privacyEvent)
                }

                val guid = AccountUtils.getGuid(privacyEvent)
                // The cached record for the account's guid is read after the optional fetch above,
                // so a freshly fetched record is the one read.
                val consentInfo = pm.getCachedConsentRecord(guid)
                // Example: with isCcpaJurisdiction true, a state of "co" passes the check below
                // because the comparison ignores case. A state of "NY" throws, and so does any
                // state when isCcpaJurisdiction is false.
                val isCcpaJurisdiction = consentInfo.isCcpaJurisdiction
                val state = consentInfo.state

                // The link is only offered in a CCPA jurisdiction for the states listed here.
                if (!isCcpaJurisdiction || !(
                            "CA".equals(state, ignoreCase = true) || "VA".equals(
                                state,
                                ignoreCase = true
                            ) || "CO".equals(state, ignoreCase = true) || "CT".equals(
                                state,
                                ignoreCase = true
                            ) || "UT".equals(state, ignoreCase = true)
                        )
                ) {
                    // The generic catch at the end of this branch catches this exception and
                    // reports it through onError.
                    throw IllegalStateException("Should not show your privacy choices link")
                }
                val params = PrivacyApiClient.buildMdfRequestParams(config)
                val sessionRequestBody = PrivacyApiClient.buildDeviceSessionBody(context, privacyEvent, params)
                // state!! cannot fail here, because a null state compares unequal to every listed
                // code and has already caused the throw above.
                val stateControlsUri = PrivacyUtils.buildStateControlsUri(sessionRequestBody, config, state!!)
                stateControlsUri.uri?.let {
                    val logger = c(24).apply { b = privacyEvent }
                    (logger.a_6 as HashMap<String, String>).put("your_privacy_choices_uri", it.toString())
                    c.E(context, logger, "privacy_prepare_your_privacy_choices_link_success")
                }
                callback?.onReady(stateControlsUri)
            } catch (e: Exception) {
                // This also covers exceptions from fetchConsentRecord and getCachedConsentRecord,
                // so a failed lookup reaches onError just like an ineligible state.
                c(24).F(context, "privacy_prepare_your_privacy_choices_link_failure", e)
                callback?.onError(e)
            }
        }
    }

}
