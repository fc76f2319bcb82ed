package com.facebook.imagepipeline.cache

import android.content.Context
import com.quatador.mobile.privacy.AgentConfig
import com.quatador.mobile.privacy.CmpClient
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.PrivacyEvent
import com.quatador.mobile.privacy.PrivacyUtils
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerManager
import com.yahoo.mobile.client.android.BcpVideoAnalytics
import com.yahoo.mobile.client.android.OathVideoAnalyticsReporter
import com.yahoo.mobile.client.android.VideoAnalyticsConfig
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager

/**
 * The privacy SDK's consent-check response handler in its shrunk package: [a_6] is the consent
 * API, [b_4] the account. The base handling stores what a response carries for the account (its
 * a-cookies, GUC cookie and recheck time); subclasses act on the traps or the error after it.
 */
open class h(consentApi: ConsentApi?, account: PrivacyEvent?) {
    /** Built with no arguments: a pair holder whose two fields its caller sets (the seek bar's ad breaks). */
    constructor() : this(null, null)

    /**
     * Built with a kind: 29, the only kind built so, is the video SDK's Snoopy parameter set, its
     * [a_6] the values under their [SnoopyManager.Params] entry and [b_4] the custom ones by name
     * (none until one is set).
     */
    constructor(kind: Int) : this(null, null) {
        a_6 = java.util.EnumMap<SnoopyManager.Params, Any?>(SnoopyManager.Params::class.java)
    }

    @JvmField
    var a_6: Any? = consentApi

    @JvmField
    var b_4: Any? = account

    /** Sets a Snoopy parameter of the set (kind 29) to [value]. */
    @Suppress("UNCHECKED_CAST")
    fun L(param: SnoopyManager.Params, value: Any?) {
        (a_6 as java.util.EnumMap<SnoopyManager.Params, Any?>)[param] = value
    }

    /** Sets a custom parameter of the set (kind 29) by its [name]. */
    @Suppress("UNCHECKED_CAST")
    fun J(name: String, value: Any?) {
        val custom = (b_4 as MutableMap<String, Any?>?) ?: LinkedHashMap<String, Any?>().also { b_4 = it }
        custom[name] = value
    }

    /** Handles a consent-check response; a null response carries nothing to store. */
    open fun G(context: Context?, response: AgentConfig?) {
        if (response == null) return
        val consentApi = a_6 as ConsentApi
        val account = b_4 as PrivacyEvent?
        val appContext = consentApi.context
        ConsentApi.updateACookies(appContext, account, response.a1Cookie, response.a3Cookie, response.pceCookie)
        if (!response.guc.isNullOrEmpty()) {
            CmpClient.putPrivacyString(appContext, CmpClient.buildGuidKey(com.quatador.mobile.privacy.AccountUtils.getGuid(account), "guc_cookie"), response.guc)
        }
        CmpClient.saveGucCookieRecheckTime(appContext, account, System.currentTimeMillis() + response.recheckDuration)
    }

    /** Takes a domain's A-cookie when the provider hands it on; the consent-check handlers take none. */
    open operator fun invoke(cookie: com.evnolin.mobile.acookieprovider.ACookieData?) {}

    /**
     * The player repository's attach listener call: a player was bound to a player view. Built by the
     * unified player's config-complete setup ([a_6] its [VideoAnalyticsConfig], [b_4] the SDK), it gives
     * the player its video analytics listeners once each; the consent handlers take none.
     */
    open fun D(player: Any?, playerView: Any?) {
        val config = a_6 as? VideoAnalyticsConfig ?: return
        val vdmsPlayer = player as? VDMSPlayerImpl ?: return
        if (vdmsPlayer.getTelemetryListeners().none { it is OathVideoAnalyticsReporter }) {
            vdmsPlayer.addTelemetryListener(OathVideoAnalyticsReporter(config, SnoopyManager(config, UnifiedPlayerManager.backgroundHandler)))
        }
        if (vdmsPlayer.getTelemetryListeners().none { it is BcpVideoAnalytics }) {
            vdmsPlayer.addTelemetryListener(BcpVideoAnalytics())
        }
    }

    /** Handles a failed consent check. */
    open fun m(context: Context?, exception: Exception) {
        PrivacyUtils.logError("privacy-consent", "Consent check failed", exception)
    }
}
