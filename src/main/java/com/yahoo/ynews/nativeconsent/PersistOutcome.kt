package com.yahoo.ynews.nativeconsent

import com.quatador.mobile.privacy.AccountUtils
import com.quatador.mobile.privacy.CmpClient
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.PrivacyEvent

/**
 * Records a consent trap's outcome in the privacy SDK (used by [TrapOutcomeHandler]; the
 * sign-in SDK's trap screen records its privacy trap the same way): the GUC cookie and recheck time
 * (seconds; a past one counts as now) that the page hands back are kept for [account] and its
 * consent is refreshed; the account's cached trap is cleared.
 */
internal fun persistOutcome(activity: ConsentTrapActivity, account: PrivacyEvent?, outcome: Outcome) {
    val api = ConsentApi.getInstance(activity)
    val context = api.context
    val guc = outcome.queryParams["guc"]
    val recheckTime = outcome.queryParams["recheckTime"]?.toLongOrNull()
    if (!guc.isNullOrEmpty() && recheckTime != null) {
        CmpClient.putPrivacyString(context, CmpClient.buildGuidKey(AccountUtils.getGuid(account), "guc_cookie"), guc)
        CmpClient.saveGucCookieRecheckTime(context, account, maxOf(1000 * recheckTime, System.currentTimeMillis()))
        api.refresh(account, null, com.facebook.imagepipeline.cache.h(api, account))
    }
    val trapUri = api.getTrapUri(account)?.toString() ?: return
    val prefs = CmpClient.getPrivacyPreferences(context)
    val guid = prefs.getString(trapUri, null)
    prefs.edit().remove(trapUri).remove("${guid}_trap_uri").remove("${guid}_trap_uri_recheck_timestamp").apply()
}
