/*
 * Keeps per-account privacy state for the consent flow: consent records, CMP configuration,
 * banners, traps, privacy links and controls. Each is stored in a private SharedPreferences file
 * under a key that buildGuidKey prefixes with the account guid. The IABTCF_, IABUSPrivacy_ and
 * IABGPP_ keys live in a second preferences file named after the package, and saveConsentRecord
 * writes or removes them there. Parsed JSON is also held in memory: caches keyed by guid, filled
 * lazily on read and updated on save, plus a set of guids awaiting hard consent that is never
 * written to disk. shouldRefreshConsent, isConsentUiRequired and shouldRequestConsent combine
 * stored timestamps, cookies, traps and that set to decide whether consent must be fetched or
 * shown. Locking mixes @Synchronized methods on the object with blocks on CmpClient::class.java,
 * which are two different monitors.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.security.crypto.EncryptedSharedPreferences
import com.datadog.trace.logger.c
import com.google.android.gms.ads.internal.util.PreferenceKeyChangeListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject
import secure.SecurePreferencesHolder

// The privacy cache: callers name this store PrivacyCache or CmpClient.
internal typealias PrivacyCache = CmpClient

internal object CmpClient {
    /**
     * Equals 86,400 seconds.
     */
    @JvmField
    val recheckIntervalSeconds: Long = TimeUnit.HOURS.toSeconds(24)
    /**
     * 864,000,000 ms, which is 10 days; saveGucCookieRecheckTime never stores a recheck time
     * further ahead than now plus this.
     */
    @JvmField
    val maxRecheckDelayMillis: Long = TimeUnit.DAYS.toMillis(10)

    /**
     * Parsed cmp_user_config per guid, filled by getCmpUserConfig; forDisplay callers receive this
     * cached instance itself, so they must treat it as read-only.
     */
    @JvmField
    val configCache = ConcurrentHashMap<String, JSONObject>()
    /**
     * Parsed banners per guid; saveBanners updates it together with the stored string, and
     * getCachedBanners fills it from storage when the entry is missing.
     */
    @JvmField
    val bannerCache = ConcurrentHashMap<String, JSONArray>()
    /**
     * Shown-banner arrays per guid, filled lazily by getShownBanners and replaced by
     * recordShownBanner.
     */
    @JvmField
    val shownBannerCache = ConcurrentHashMap<String, JSONArray>()
    @JvmField
    val trapCache = ConcurrentHashMap<String, JSONArray>()

    // The longest a consent record is kept before it must be fetched again.
    @JvmField
    val maxExpirySeconds: Long = TimeUnit.MILLISECONDS.toSeconds(maxRecheckDelayMillis)

    /**
     * Guids marked through setHardConsentPending; a concurrent set held only in memory, so it is
     * empty after a process restart, and resetPrivacyData clears it too.
     */
    @JvmField
    val hardConsentPendingGuids: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap())

    // returns true if locale has changed since the consent record was saved or last updated
    @JvmStatic
    internal fun hasLocaleChanged(context: Context, account: PrivacyEvent?): Boolean {
        // Compares the label of the stored privacy links with the device locale written as
        // language-country, e.g. English in the United States gives en-US; when no links are
        // stored or they fail to parse, the label is null and the method returns true.
        val links = getPrivacyLinks(context, account)
        var ncCountryCode = links?.label
        var language = Locale.getDefault().language
        // Empty locale parts fall back to PrivacyLocaleDefaults, so the compared string always has
        // both halves.
        if (TextUtils.isEmpty(language)) {
            language = PrivacyLocaleDefaults.languageCode
        }
        var country = Locale.getDefault().country
        if (TextUtils.isEmpty(country)) {
            country = PrivacyLocaleDefaults.countryCode
        }
        val currentLanguageCountry = "$language-$country"
        return ncCountryCode != currentLanguageCountry
    }

    @JvmStatic
    internal fun isHardConsentNeeded(context: Context, account: PrivacyEvent?): Boolean {
        // Both conditions must hold: the guid is in the in-memory pending set, and the trap chosen
        // by getTrapToShow has isHardConsent true and is not expired per Trap.isExpired; a missing
        // isHardConsent flag counts as false.
        val guid = AccountUtils.getGuid(account)
        if (hardConsentPendingGuids.contains(guid)) {
            val trap = getTrapToShow(context, account)
            if (trap != null && trap.optBoolean("isHardConsent", false) && !Trap.isExpired(trap)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun logIabTcfFields(client: CmpClient, context: Context) {
        // Every field is read from the package-named preferences, so a missing int prints -1 and a
        // missing string prints empty.
        val msg =
            "IAB TCF fields for ${getCurrentUser(context)}:" +
                "\nIABTCF_CmpSdkID = ${getDefaultInt(context, "IABTCF_CmpSdkID")}" +
                "\nIABTCF_CmpSdkVersion = ${getDefaultInt(context, "IABTCF_CmpSdkVersion")}" +
                "\nIABUSPrivacy_String = ${getDefaultString(context, "IABUSPrivacy_String")}" +
                "\nIABTCF_TCString = ${getDefaultString(context, "IABTCF_TCString")}" +
                "\nIABGPP_HDR_GppString = ${getDefaultString(context, "IABGPP_HDR_GppString")}" +
                "\nIABGPP_GppSID = ${getDefaultString(context, "IABGPP_GppSID")}" +
                "\nIABTCF_gdprApplies = ${getDefaultInt(context, "IABTCF_gdprApplies")}"
        PrivacyUtils.logDebug("privacy-consent", msg)
    }

    @JvmStatic
    internal fun matchesConsents(context: Context, account: PrivacyEvent?, consents: Map<ConsentEventTypeKey?, ConsentEventTypeValue?>): Boolean {
        AccountUtils.getGuid(account)
        // An expired record comes back null from getConsentRecordMap and is treated as empty here,
        // so every requested value is compared against null.
        val consentRecordMap = getConsentRecordMap(context, account) ?: emptyMap()
        var matchesConsents = false
        // Each requested key is looked up by its actual string, and the stored string is mapped
        // back to the ConsentEventTypeValue whose actual equals it; an absent or unknown value
        // becomes null. The first mismatch returns false, e.g. requesting {K: V} against a record
        // without K compares null with V and fails. An empty consents map returns false, and a
        // null key throws at the !!.
        for ((key, value) in consents) {
            val key = key!!.actual
            val entryInRecord = consentRecordMap[key]
            var valueInRecord: ConsentEventTypeValue? = null
            if (entryInRecord != null) {
                for (v in ConsentEventTypeValue.values()) {
                    if (v.actual == entryInRecord) {
                        valueInRecord = v
                        break
                    }
                }
            }
            if (valueInRecord != value) {
                matchesConsents = false
                break
            } else {
                matchesConsents = true
            }
        }
        return matchesConsents
    }

    /**
     * Wipes the privacy preferences and the token keys but carries over the current user, both
     * link texts, the sampling percentage and enable_agent_auth; the hard-consent set is emptied
     * as well.
     */
    @JvmStatic
    fun resetPrivacyData(context: Context) {
        // Reset DPoP token and it's refresh time.
        val securePrefs = SecurePreferencesHolder.getInstance(context).preferences as EncryptedSharedPreferences?
        if (securePrefs != null) {
            // The three DPoP token keys are removed only when the holder yields a secure
            // preferences instance.
            securePrefs.edit()
                .run {
                    remove("access_token_expiry_time_in_seconds")
                    remove("access_token_last_refresh_time")
                    remove("dpop_access_token")
                    apply()
                }
        }
        hardConsentPendingGuids.clear()
        // These values are read before the clear below, so the clear must stay after them or they
        // would be lost.
        val currentUser = getCurrentUser(context)
        val doNotSellLinkText = getPrivacyString(context, "do_not_sell_link_text", "").toString()
        val privacyDashboardLinkText = getPrivacyString(context, "privacy_dashboard_link_text", "").toString()
        var samplingPercentage = with(PrivacyUtils) { getPrivacyPreferences(context).getIntSafely("privacy_sampling_percentage", 0) }
        // A stored or defaulted 0 is written back as 5.
        if (samplingPercentage == 0) {
            samplingPercentage = 5
        }

        val enableAgentAuth = getPrivacyBoolean(context, "enable_agent_auth")
        // commit blocks until the clear is written, so the values put by the next editor land in
        // an emptied file.
        getPrivacyPreferences(context).edit()
            .clear()
            .commit()
        getPrivacyPreferences(context).edit()
            .putString("current_user", currentUser)
            .putString("do_not_sell_link_text", doNotSellLinkText)
            .putString("privacy_dashboard_link_text", privacyDashboardLinkText)
            .putInt("privacy_sampling_percentage", samplingPercentage)
            .putBoolean("enable_agent_auth", enableAgentAuth)
            .apply()

        // remove IABUSPrivacy_String
        if (getDefaultInt(context, "IABTCF_CmpSdkID") == 14) {
            // Only when IABTCF_CmpSdkID holds 14, the value setTcfCmpInfo writes, are the shared
            // keys removed; the second editor removes IABUSPrivacy_String again along with the
            // other six keys.
            getDefaultPreferences(context).edit()
                .remove("IABUSPrivacy_String")
                .apply()
            getDefaultPreferences(context).edit()
                .remove("IABUSPrivacy_String")
                .remove("IABTCF_TCString")
                .remove("IABGPP_HDR_GppString")
                .remove("IABGPP_GppSID")
                .remove("IABTCF_gdprApplies")
                .remove("IABTCF_CmpSdkID")
                .remove("IABTCF_CmpSdkVersion")
                .apply()
        }
    }

    @JvmStatic
    internal fun putPrivacyString(context: Context, key: String, value: String?) {
        // A null value is ignored rather than removing the key; apply writes to disk
        // asynchronously.
        value?.let {
            getPrivacyPreferences(context).edit().apply {
                putString(key, value)
                apply()
            }
        }
    }

    @JvmStatic
    internal fun putDefaultString(context: Context, key: String, value: String) {
        getDefaultPreferences(context).edit().apply {
            putString(key, value)
            apply()
        }
    }

    // returns true if the current consent record should be refreshed, usually because it has changed locally or has expired
    @JvmStatic
    internal fun shouldRefreshConsent(context: Context, account: PrivacyEvent?, checkLocaleChange: Boolean): Boolean {
        // A pending hard consent suppresses any refresh, whatever the timestamps say.
        if (isHardConsentNeeded(context, account)) {
            return false
        }
        val localeChanged = checkLocaleChange && hasLocaleChanged(context, account)
        val guid = AccountUtils.getGuid(account)
        val lastConsentChangeTime = getPrivacyLong(context, buildGuidKey(guid, "lastConsentChangeTime"))
        val lastConsentRefreshTime = getPrivacyLong(context, buildGuidKey(guid, "lastConsentRefreshTime"))
        // True only after saveLastConsentChangeTime has stamped a time newer than the last refresh
        // stamp.
        val consentChangedSinceLastRefresh = lastConsentChangeTime > lastConsentRefreshTime
        val expired = isConsentRecordExpired(context, account)
        val currentTime = System.currentTimeMillis()
        val recheckTimestamp = getPrivacyLong(context, buildGuidKey(AccountUtils.getGuid(account), "consentRecordRecheckTimestamp"))
        // The recheck is due once now reaches the stored consentRecordRecheckTimestamp.
        val recheckTimePast = currentTime >= recheckTimestamp

        PrivacyUtils.logDebug("privacy-consent", "PrivacyCache.refreshConsentRecord: consentChangedSinceLastRefresh = " +
            "$consentChangedSinceLastRefresh, hasLocaleChanged = $localeChanged, isExpired = " +
            "$expired, recheckTimePast = $recheckTimePast")
        // Without a stored GUC cookie, a refresh is only possible on the delegate path; otherwise
        // the method returns false before any of the four reasons below count.
        if (TextUtils.isEmpty(getGucCookie(context, account))) {
            if (!PrivacyDelegate.useCmpDelegate(context, account)) {
                return false
            }
        }

        // Any one reason suffices, e.g. an unexpired record with an unchanged locale still
        // refreshes once the recheck time is reached.
        return localeChanged || expired || recheckTimePast || consentChangedSinceLastRefresh
    }

    // returns true if consent prompt UI must be shown (fallback) in response to an error or other circumstance
    @JvmStatic
    internal fun isConsentUiRequired(context: Context, account: PrivacyEvent?): Boolean {
        if (isHardConsentNeeded(context, account)) {
            return false
        }
        // Starts false; only the two branches below can set it, and only while
        // guccookie_recheck_timestamp lies in the future.
        var canSkipConsentUi = false
        val privacyManager: com.quatador.mobile.privacy.ConsentApi = ConsentApi.getInstance(context)

        if (PrivacyDelegate.useCmpDelegate(privacyManager.context, account)) {
            val did = AccountUtils.getGuid(account)
            // On the delegate path, the cached cookie must carry the sync marker and no trap URI
            // may be stored. After that a config must load, the consent manager must report
            // consent as required, and the CMP must not be bypassed.
            if (com.evnolin.mobile.acookieprovider.ACookieProvider.getInstance(privacyManager.context).getCachedCookie(account?.getGuid())?.let { com.evnolin.mobile.acookieprovider.ACookieProvider.hasSyncMarker(it) } == true &&
                TextUtils.isEmpty(getTrapUri(privacyManager.context, account))) {
                val recheckTimestamp = getPrivacyLong(privacyManager.context, buildGuidKey(AccountUtils.getGuid(account), "guccookie_recheck_timestamp"))
                val currentTime = System.currentTimeMillis()
                if (recheckTimestamp > currentTime) {
                    // Loads the config with forDisplay true, so the cached instance is passed on
                    // rather than a copy.
                    val config = getCmpConfig(PrivacyDelegate.appContext, account, true)

                    val consentRequired = config != null && DidomiManager.isConsentRequired(did,
                        DidomiConfig(config), false)
                    if (consentRequired && !PrivacyDelegate.isCmpBypassed(config)) {
                        canSkipConsentUi = true
                    }
                }
            }
        } else if (!TextUtils.isEmpty(getGucCookie(privacyManager.context, account))) {
            // Without the delegate, a stored GUC cookie whose recheck time is still ahead is
            // enough.
            val recheckTimestamp = getPrivacyLong(privacyManager.context, buildGuidKey(AccountUtils.getGuid(account), "guccookie_recheck_timestamp"))
            val currentTime = System.currentTimeMillis()
            if (recheckTimestamp > currentTime) {
                canSkipConsentUi = true
            }
        }

        if (canSkipConsentUi) {
            // no UI without a usable guid or when a sid is stored for it
            val guid = account?.getGuid()
            if (guid == null || guid.isBlank() ||
                !TextUtils.isEmpty(getPrivacyString(privacyManager.context.applicationContext, buildGuidKey(guid, "sid"), null))) {
                return false
            }
        }

        // Every other path returns true, including canSkipConsentUi true with a usable guid and no
        // stored sid.
        return true
    }

    // returns true if consent should be requested for current user and consent record is not yet fetched/refreshed
    @JvmStatic
    internal fun shouldRequestConsent(context: Context, account: PrivacyEvent?): Boolean {
        // Short-circuits left to right: the UI check runs first, then the refresh check with
        // locale comparison, and the record lookup only when both are false.
        return isConsentUiRequired(context, account) ||
            shouldRefreshConsent(context, account, true) || !hasConsentRecord(context, account)
    }

    // returns true if check for trap data update is due
    @JvmStatic
    internal fun isTrapRecheckDue(context: Context, account: PrivacyEvent?): Boolean {
        // A zero or unset timestamp never makes the check due by itself; in that case, or while
        // the time is still ahead, only an expired trap from getTrapToShow makes it due.
        val time = getPrivacyLong(context, buildGuidKey(AccountUtils.getGuid(account), "trap_uri_recheck_timestamp"))
        return if (time > 0 && time <= System.currentTimeMillis()) {
            true
        } else {
            val trap = getTrapToShow(context, account)
            trap != null && Trap.isExpired(trap)
        }
    }

    @JvmStatic
    internal fun removePrivacyKey(context: Context, key: String) {
        getPrivacyPreferences(context).edit().remove(key).apply()
    }

    @JvmStatic
    internal fun removeDefaultKey(context: Context, key: String) {
        getDefaultPreferences(context).edit().remove(key).apply()
    }

    @JvmStatic
    internal fun saveBanners(context: Context, account: PrivacyEvent?, banners: JSONArray) {
        // Updates the memory cache before the stored string, so readers in this process see the
        // new banners at once.
        val guid = AccountUtils.getGuid(account)
        PrivacyUtils.logDebug("privacy-banner", "saveBanners: guid = $guid, banners = $banners")
        val key = buildGuidKey(guid, "banners")
        bannerCache[guid] = banners
        putPrivacyString(context, key, banners.toString())
    }

    @JvmStatic
    internal fun saveGucCookieRecheckTime(context: Context, account: PrivacyEvent?, time: Long) {
        // Clamps the recheck time to at most 10 days ahead: with now at 1,000,000 ms the limit is
        // 865,000,000, so a requested 2,000,000,000 is stored as 865,000,000, while smaller
        // values, including past ones, are stored unchanged.
        val maxRecheckTime = System.currentTimeMillis() + maxRecheckDelayMillis
        val actualRecheckTime = if (time > maxRecheckTime) maxRecheckTime else time
        val key = buildGuidKey(AccountUtils.getGuid(account), "guccookie_recheck_timestamp")
        getPrivacyPreferences(context).edit().putLong(key, actualRecheckTime).apply()
    }

    @JvmStatic
    internal fun saveLastConsentChangeTime(context: Context, account: PrivacyEvent?) {
        val guid = AccountUtils.getGuid(account)
        val key = buildGuidKey(guid, "lastConsentChangeTime")
        // shouldRefreshConsent compares this stamp with lastConsentRefreshTime, so saving it
        // forces a refresh until a newer refresh time is stored.
        val value = System.currentTimeMillis()
        getPrivacyPreferences(context).edit().putLong(key, value).apply()
        PrivacyUtils.logDebug("privacy-consent", "lastConsentChangeTime saved for guid=$guid")
    }

    @JvmStatic
    internal fun saveShownTraps(context: Context, guid: String, shownTraps: ArrayList<ShownTrap>) {
        PrivacyUtils.logDebug("privacy-trap", "saveShownTraps: guid = $guid, shownTraps = $shownTraps")
        val key = buildGuidKey(guid, "shown_traps")
        // Stores the JSON value of each ShownTrap in list order; getShownTraps parses them back in
        // the same order.
        val jsonList = JSONArray()
        for (t in shownTraps) {
            jsonList.put(t.value)
        }
        putPrivacyString(context, key, jsonList.toString())
    }

    @JvmStatic
    internal fun setHardConsentPending(guid: String, value: Boolean) {
        PrivacyUtils.logDebug(
            "privacy-consent",
            "setHardConsentPending(guid = $guid) = $value"
        )
        // Adding a guid that is already present, or removing one that is absent, leaves the set
        // unchanged.
        if (value) {
            hardConsentPendingGuids.add(guid)
        } else {
            hardConsentPendingGuids.remove(guid)
        }
    }

    // remove GPP String if not available
    @JvmStatic
    @Synchronized
    internal fun setGppString(context: Context, gppString: String?) {
        // A null or empty string removes the key, and an equal stored value skips the write;
        // @Synchronized locks the object, so this read-then-write cannot interleave with the other
        // @Synchronized methods.
        if (!gppString.isNullOrEmpty()) {
            if (getDefaultString(context, "IABGPP_HDR_GppString") != gppString) {
                putDefaultString(context, "IABGPP_HDR_GppString", gppString)
            }
        } else {
            removeDefaultKey(context, "IABGPP_HDR_GppString")
        }
    }

    // remove GPP SID if not available
    @JvmStatic
    @Synchronized
    internal fun setGppSid(context: Context, gppSid: String?) {
        // Same rule as setGppString, applied to IABGPP_GppSID.
        if (!gppSid.isNullOrEmpty()) {
            if (getDefaultString(context, "IABGPP_GppSID") != gppSid) {
                putDefaultString(context, "IABGPP_GppSID", gppSid)
            }
        } else {
            removeDefaultKey(context, "IABGPP_GppSID")
        }
    }

    // returns true if links have changed
    @JvmStatic
    @Synchronized
    fun savePrivacyLinks(context: Context, account: PrivacyEvent?, linksData: JSONObject?): Boolean {
        // An unreadable previous value, such as the empty default that JSONObject cannot parse,
        // lands in the catch, so the new links are saved.
        try {
            val jsonPrevious = JSONObject(getPrivacyString(context, buildGuidKey(AccountUtils.getGuid(account), "privacyLinks"), ""))
            if (linksData != null && PrivacyUtils.jsonEquals(jsonPrevious, linksData)) {
                // no change in privacy links data
                return false
            }
        } catch (e: Exception) {
            // ignore and continue
        }
        putPrivacyString(context, buildGuidKey(AccountUtils.getGuid(account), "privacyLinks"), linksData.toString())
        // Runs only when links are written, never on the unchanged path that returns false.
        cachedTrapList = null
        return true
    }

    @JvmStatic
    public fun awaitConsentRecord(context: Context, account: PrivacyEvent?, consents: Map<ConsentEventTypeKey?, ConsentEventTypeValue?>): Boolean {
        // Wait (aynsc) for consent record from server if current consent record
        // does not match requested consents. Returns true if/when consent
        // record matches requested consents.
        if (matchesConsents(context, account, consents)) return true

        // Watches the per-guid consent_record key, the same key getConsentRecordMap reads.
        val prefsKey = buildGuidKey(AccountUtils.getGuid(account), "consent_record")
        var result = false
        val prefs = getPrivacyPreferences(context)
        if (prefs != null && prefsKey != null) {
            // The latch needs a single countDown; await returns true if it arrives within 8000 ms
            // and false on timeout.
            val latch = CountDownLatch(1)
            // NOTE: timeout after 8 seconds handles case when value does not change
            val changed = AtomicBoolean(false)
            val l = PreferenceKeyChangeListener(
                prefsKey,
                changed,
                latch
            )
            try {
                prefs.registerOnSharedPreferenceChangeListener(l)
            } catch (e: Exception) {
                PrivacyUtils.logError("privacy-consent", "Error registering shared-prefs change listener", e)
                // If the listener cannot be registered there is nothing to wait for, so the
                // current record is checked once and returned.
                return matchesConsents(context, account, consents)
            }
            // Blocks the calling thread for up to 8 seconds; an interrupt is logged, and the
            // method goes on to the final check.
            try {
                // NOTE: await must time out to avoid stall in case value never changes
                result = latch.await(8000, TimeUnit.MILLISECONDS)
            } catch (e: InterruptedException) {
                PrivacyUtils.logError("privacy-consent", "Error in latch await", e)
            }
            if (!changed.get()) {
                try {
                    prefs.unregisterOnSharedPreferenceChangeListener(l)
                } catch (e: Exception) {
                    PrivacyUtils.logError("privacy-consent", "Error unregistering shared-prefs change listener", e)
                }
            }
        }
        // The answer always comes from re-reading the record, whether the wait ended by signal,
        // timeout or interrupt.
        return matchesConsents(context, account, consents)
    }

    @JvmStatic
    internal fun clearConsentRecord(context: Context, guid: String) {
        // All five per-guid consent keys are removed in one editor; afterwards the record reads as
        // the default {} and hasConsentRecord is false.
        getPrivacyPreferences(context).edit()
            .remove(buildGuidKey(guid, "consent_record"))
            .remove(buildGuidKey(guid, "consentRecordRecheckTimestamp"))
            .remove(buildGuidKey(guid, "consentRecordExpiryTimestamp"))
            .remove(buildGuidKey(guid, "lastConsentChangeTime"))
            .remove(buildGuidKey(guid, "lastConsentRefreshTime"))
            .apply()
    }

    @JvmStatic
    internal fun removeTrapData(context: Context, guid: String?) {
        // Reads the string stored under the key guid itself and uses it as the prefix of the two
        // trap keys; the entry under guid is removed as well.
        if (guid == null) return
        val prefs = getPrivacyPreferences(context)
        val realGuid = PrivacyUtils.getStringSafely(guid, prefs, null)
        prefs.edit().apply {
            remove(guid)
            remove("${realGuid}_trap_uri")
            remove("${realGuid}_trap_uri_recheck_timestamp")
            apply()
        }
    }

    @JvmStatic
    internal fun getDefaultPreferences(context: Context): SharedPreferences {
        // Holds the IABTCF_, IABUSPrivacy_ and IABGPP_ keys written in this object.
        return context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    @JvmStatic
    internal fun readBannerFile(context: Context, name: String): String? {
        // A name that fails BannerUtils.validTokenPattern returns null before any File is built,
        // and a missing file returns null without logging; only read errors are logged.
        if (!BannerUtils.validTokenPattern.matches(name)) return null
        val file = File(BannerUtils.getBannerDirectory(context), name)
        if (!file.exists()) return null
        try {
            return file.readText()
        } catch (e: IOException) {
            PrivacyUtils.logError("privacy-banner", "Error reading cached banner $name", e)
            return null
        }
    }

    // saves HTML for banner
    @JvmStatic
    internal fun saveBannerFile(context: Context, name: String, html: String) {
        // An invalid name is logged and dropped without touching the directory.
        if (!BannerUtils.validTokenPattern.matches(name)) {
            PrivacyUtils.logError("privacy-banner", "Refusing to save an invalid banner file name", null)
            return
        }

        // create a temp file in the same dir and then rename onto the final name
        val cacheDir = BannerUtils.getBannerDirectory(context)
        val file = File(cacheDir, name)
        val temp = File(cacheDir, "$name.tmp")
        try {
            // Writes, flushes and syncs the temp file before the rename, so the data is on disk
            // before it takes the final name.
            FileOutputStream(temp).use { output ->
                output.write(html.toByteArray())
                output.flush()
                output.fd.sync()
            }

            // On a failed rename the old cached file, if any, stays in place and the temp file is
            // deleted; write errors are handled the same way by the catch.
            if (!temp.renameTo(file)) {
                PrivacyUtils.logError("privacy-banner", "Error renaming temp file onto cached banner $name; discarding temp file", null)
                temp.delete()
            }
        } catch (e: IOException) {
            PrivacyUtils.logError("privacy-banner", "Error writing cached banner $name", e)
            temp.delete()
        }
    }

    // may return an empty list if the banner data is unavailable in the cache
    @JvmStatic
    internal fun getCachedBanners(context: Context, account: PrivacyEvent?): List<PrivacyBanner> {
        // Memory comes first, then the stored banners string. A parse error is logged and leaves
        // the cache empty, so the next call tries storage again, and either miss returns an empty
        // list.
        val guid = AccountUtils.getGuid(account)
        var banners = bannerCache[guid]
        if (banners == null) {
            val key = buildGuidKey(guid, "banners")
            val str = getPrivacyString(context, key, null)
            if (str != null) {
                try {
                    banners = JSONArray(str)
                    bannerCache[guid] = banners
                } catch (e: Exception) {
                    PrivacyUtils.logError("privacy-banner", "Error parsing cached banners for guid = $guid", e)
                }
            }
        }
        return if (banners == null) emptyList() else BannerUtils.parseBanners(banners)
    }

    // returns GUC cookie value for the last consent record that was saved for guid
    @JvmStatic
    internal fun getGucCookie(context: Context, account: PrivacyEvent?): String? {
        val key = buildGuidKey(AccountUtils.getGuid(account), "guc_cookie")
        return getPrivacyString(context, key, null)
    }

    @JvmStatic
    internal fun getPrivacyBoolean(context: Context, key: String): Boolean {
        val prefs = getPrivacyPreferences(context)
        // A missing key reads as false, and so does a value of another type, which makes
        // getBoolean throw.
        return try {
            prefs.getBoolean(key, false)
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    internal fun getCmpUserConfig(context: Context, guid: String, forDisplay: Boolean): JSONObject? {
        // forDisplay callers get the cached JSONObject itself; all others get the result of
        // deepCopy, so only read-only use should pass true.
        val config = configCache[guid]
        if (config != null) {
            if (forDisplay) {
                return config
            }
            return with(PrivacyUtils) { config.deepCopy() }
        }

        val configString = getPrivacyString(context, buildGuidKey(guid, "cmp_user_config"), null)

        // A blank or unparsable stored string yields null and nothing is cached, so every later
        // call reads storage again.
        val loadedConfig = if (configString.isNullOrBlank()) {
            null
        } else {
            try {
                JSONObject(configString)
            } catch (e: Throwable) {
                null // ignore and act as if not saved
            }
        }

        if (loadedConfig != null) {
            configCache[guid] = loadedConfig
            if (forDisplay) {
                return loadedConfig
            }
            return with(PrivacyUtils) { loadedConfig.deepCopy() }
        }

        return null;
    }

    @JvmStatic
    internal fun getCmpConfig(context: Context, account: PrivacyEvent?, forDisplay: Boolean): JSONObject? {
        return getCmpUserConfig(context, AccountUtils.getGuid(account), forDisplay)
    }

    // Returns map of consent types and values or null if the record is expired; entries that are not strings are reported and skipped
    @JvmStatic
    internal fun getConsentRecordMap(context: Context, account: PrivacyEvent?): HashMap<String, String>? {
        // Expiry is checked outside the lock; past that check, a missing record reads as the
        // default {} and gives an empty map.
        if (isConsentRecordExpired(context, account)) return null
        synchronized(CmpClient::class.java) {
            val consentMap = HashMap<String, String>()
            val str = getPrivacyString(context, buildGuidKey(AccountUtils.getGuid(account), "consent_record"), "{}")
            try {
                val json = JSONObject(str)
                val keys = json.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // Only string values are kept; any other value is reported through the tracker
                    // and left out, e.g. {"a":"1","b":2} yields {a=1}.
                    if (json.get(key) is String) {
                        consentMap[key] = json.get(key) as String
                    } else {
                        val tracker = c(24)
                        tracker.b = account
                        tracker.u("Invalid key = $key, value = ${json.get(key)}")
                        tracker.D(context, "privacy_invalid_consent_record_value")
                    }
                }
            } catch (e: Exception) {
                // A parse failure is reported, and the entries collected so far are returned,
                // which is none when the JSON itself fails to parse.
                val tracker = c(24)
                tracker.b = account
                tracker.N(str.toString())
                tracker.F(context, "privacy_cached_consent_record_error", e)
            }
            return consentMap
        }
    }

    @JvmStatic
    fun getCurrentUser(context: Context): String? {
        return getPrivacyString(context, "current_user", "device")
    }

    @JvmStatic
    fun getDefaultInt(context: Context, key: String): Int {
        val prefs = getDefaultPreferences(context)
        // A missing key reads as -1, so the comparisons with 14, 2 and the gdprApplies 0 or 1 all
        // see a difference and write.
        return with(PrivacyUtils) { prefs.getIntSafely(key, -1) }
    }

    @JvmStatic
    fun buildGuidKey(accountGuid: String, key: String): String {
        // Joins guid and key with an underscore, e.g. guid abc and key banners give abc_banners.
        return "${accountGuid}_$key"
    }

    @JvmStatic
    internal fun getPrivacyLong(context: Context, key: String): Long {
        val prefs = getPrivacyPreferences(context)
        return with(PrivacyUtils) { prefs.getLongSafely(key) }
    }

    @JvmStatic
    internal fun getPrivacyLinks(context: Context, account: PrivacyEvent?): PrivacyRecord? {
        synchronized(CmpClient::class.java) {
            // The empty default makes JSONObject throw, so a missing entry returns null, as does
            // any exception from parseLegalLinks.
            val privacyLinksString = getPrivacyString(context, buildGuidKey(AccountUtils.getGuid(account), "privacyLinks"), "")!!
            return try {
                PrivacyNetwork.parseLegalLinks(context, JSONObject(privacyLinksString))
            } catch (e: Exception) {
                null
            }
        }
    }

    @JvmStatic
    fun getPrivacyPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("com_quatador_mobile_privacy_shared_prefs", Context.MODE_PRIVATE)
    }

    @JvmStatic
    internal fun getShownBanners(context: Context, guid: String): List<PrivacyBanner> {
        val shownBannersJsonArray: JSONArray
        // A stored array that fails to parse returns an empty list without caching. A cached or
        // freshly parsed array is then turned into PrivacyBanner objects, and one bad element
        // empties the whole result.
        val cachedValue = shownBannerCache[guid]
        if (cachedValue == null) {
            val key = buildGuidKey(guid, "shown_banners")
            val str = getPrivacyString(context, key, null)
            if (str != null) {
                shownBannersJsonArray = try {
                    val arr = JSONArray(str)
                    shownBannerCache[guid] = arr // lazy caching for later
                    arr
                } catch (e: Exception) {
                    PrivacyUtils.logError("privacy-banner", "Error parsing shown banners for guid = $guid", e)
                    return emptyList()
                }
            } else {
                return emptyList()
            }
        } else {
            shownBannersJsonArray = cachedValue
        }

        // convert the JSON array to a list of Banner instances
        try {
            val shownBanners = ArrayList<PrivacyBanner>()
            for (i in 0 until shownBannersJsonArray.length()) {
                val elem = shownBannersJsonArray.getJSONObject(i)
                shownBanners.add(PrivacyBanner(elem))
            }
            return shownBanners
        } catch (e: Exception) {
            PrivacyUtils.logError("privacy-banner", "Error parsing shown banner element for guid = $guid", e)
            return emptyList()
        }
    }

    // Get local shown traps data.
    @JvmStatic
    internal fun getShownTraps(context: Context, account: PrivacyEvent?) : ArrayList<ShownTrap> {
        // A missing string gives a new empty list, and any malformed element discards the whole
        // list after logging.
        val shownTrapsJsonArrayStr = getPrivacyString(context, buildGuidKey(AccountUtils.getGuid(account), "shown_traps"), null) ?: return ArrayList()

        return try {
            val jsonArray = JSONArray(shownTrapsJsonArrayStr)
            val shownTraps = ArrayList<ShownTrap>()
            for (i in 0 until jsonArray.length()) {
                val shownTrap = jsonArray.getJSONObject(i)
                shownTraps.add(ShownTrap(shownTrap))
            }
            shownTraps
        } catch (e: Exception) {
            PrivacyUtils.logError("privacy-trap", "Error in parsing shown traps", e)
            return ArrayList()
        }
    }

    @JvmStatic
    internal fun getPrivacyString(context: Context, key: String, defaultValue: String?): String? {
        val prefs = getPrivacyPreferences(context)
        return PrivacyUtils.getStringSafely(key, prefs, defaultValue)
    }

    @JvmStatic
    internal fun getDefaultString(context: Context, key: String): String? {
        val prefs = getDefaultPreferences(context)
        // A missing key reads as an empty string, which the set-if-different checks then compare
        // against.
        return PrivacyUtils.getStringSafely(key, prefs, "")
    }

    // returns the first trap that was never shown or whose repeat interval has passed
    @JvmStatic
    internal fun getTrapToShow(context: Context, account: PrivacyEvent?): JSONObject? {
        // Traps are checked in stored order, and the first one that qualifies wins.
        val allTraps = getTraps(context, account)
        PrivacyUtils.logDebug("privacy-trap", "getTrapToShow: allTraps = $allTraps")
        if (allTraps.isEmpty()) return null
        val shownTraps = getShownTraps(context, account)
        // Presizes the map to at least 16 entries, e.g. 5 shown traps give 16 and 40 give 40.
        val initialCapacity = if (shownTraps.size < 16) 16 else shownTraps.size
        val shownTrapsMap = LinkedHashMap<String, ShownTrap>(initialCapacity)
        for (st in shownTraps) {
            shownTrapsMap[ShownTrap.getId(st.value)] = st
        }
        for (t in allTraps) {
            val trap = t.value
            // A trap whose id has no shown entry is returned at once.
            if (!shownTrapsMap.containsKey(Trap.getId(trap))) {
                return trap
            }
            val repeatInDays
                = if (trap.has("repeatInDays")) {
                    try {
                       val daysInt = trap.getInt("repeatInDays")
                        // A missing, non-integer or non-positive repeatInDays means the trap is
                        // shown only once, so it is skipped here.
                        if (daysInt <= 0) null as Int? else daysInt
                    } catch (e: Exception) {
                        PrivacyUtils.logError(
                            "privacy-trap",
                            "Error in trap(id = ${Trap.getId(trap)}) repeatInDays",
                            e
                        )
                        null as Int?
                    }
                } else {
                    null
            }
            if (repeatInDays == null) {
                continue
            }
            val st = shownTrapsMap[Trap.getId(trap)]
            val stJson = st?.value ?: continue
            val repeatMillis = TimeUnit.DAYS.toMillis(repeatInDays.toLong())
            val lastShownAt = stJson.optLong("lastShownAt", 0)
            // The trap is due once the interval has passed since lastShownAt. E.g. repeatInDays 3
            // is 259,200,000 ms, so a trap last shown at t is returned from t + 259,200,000 on; a
            // missing lastShownAt counts as 0 and is due at once.
            if (lastShownAt + repeatMillis <= System.currentTimeMillis()) {
                return trap
            }
        }
        return null
    }

    @JvmStatic
    internal fun getTrapUri(context: Context, account: PrivacyEvent?): String? {
        val key = buildGuidKey(AccountUtils.getGuid(account), "trap_uri")
        return getPrivacyString(context, key, null)
    }

    @JvmStatic
    internal fun getTraps(context: Context, account: PrivacyEvent?): List<Trap> {
        // A missing string or any parse error gives an empty list, without logging.
        val trapsJsonStr = getPrivacyString(context, buildGuidKey(AccountUtils.getGuid(account), "traps"), null) ?: return emptyList()
        return try {
            val jsonArray = JSONArray(trapsJsonStr)
            val traps = ArrayList<Trap>()
            for (i in 0 until jsonArray.length()) {
                val t = jsonArray.getJSONObject(i)
                traps.add(Trap(t))
            }
            traps
        } catch (e: Exception) {
            emptyList()
        }
    }

    @JvmStatic
    fun getBeaconEventsEnabled(context: Context, guid: String): Boolean? {
        // Returns null when there is no config or it is empty, and false when enableBeaconEvents
        // is missing or not a boolean; forDisplay true is enough because the config is only read.
        val config = getCmpUserConfig(context, guid, true)
        if (config == null || config.length() == 0) return null
        return try {
            config.getBoolean("enableBeaconEvents")
        } catch (e: Exception) {
            // default value used if error encountered
            java.lang.Boolean.FALSE
        }
    }

    @JvmStatic
    internal fun hasConsentRecord(context: Context, account: PrivacyEvent?): Boolean {
        // hasConsentRecord is simply the presence of a non-null consent record
        val record = getConsentRecordMap(context, account)
        // An expired record gives null, and an unparsable or all-non-string one gives an empty
        // map; both count as absent.
        return !(record == null || record.isEmpty())
    }

    @JvmStatic
    internal fun isConsentRecordExpired(context: Context, account: PrivacyEvent?): Boolean {
        // The record counts as expired from the stored expiry timestamp onward.
        val timestamp = getPrivacyLong(context, buildGuidKey(AccountUtils.getGuid(account), "consentRecordExpiryTimestamp"))
        return System.currentTimeMillis() >= timestamp
    }

    @Volatile
    @JvmField
    internal var cachedTrapList: ArrayList<PrivacyRecord>? = null

    @Synchronized
    fun setTcfCmpInfo(context: Context) {
        // Writes IABTCF_CmpSdkID 14 and IABTCF_CmpSdkVersion 2 only when the stored values differ,
        // so repeated calls cause no writes.
        if (getDefaultInt(context, "IABTCF_CmpSdkID") != 14) {
            getDefaultPreferences(context).edit().apply {
                putInt("IABTCF_CmpSdkID", 14)
                apply()
            }
        }
        if (getDefaultInt(context, "IABTCF_CmpSdkVersion") != 2) {
            getDefaultPreferences(context).edit().apply {
                putInt("IABTCF_CmpSdkVersion", 2)
                apply()
            }
        }
    }

    fun saveConsentRecord(context: Context, consentRecord: ConsentRecord, logIabTcfFields: Boolean) {
        // The current account of ConsentApi, not a parameter, decides which path is taken.
        val account = ConsentApi.getInstance(context).currentAccount
        if (PrivacyDelegate.useCmpDelegate(context, account)) {
            val gppString = consentRecord.gpp
            // On the delegate path the GPP setters run only when gpp is null or empty, so the GPP
            // string key is removed, and the SID is stored or removed according to its own value.
            if (gppString == null || gppString.isEmpty()) {
                setGppString(context, consentRecord.gpp)
                setGppSid(context, consentRecord.gppSid)
            }
        } else {
            setTcfCmpInfo(context)
            // isGdprJurisdiction maps to 1 or 0, which is written only when it differs from the
            // stored int.
            val gdprApplies = if (consentRecord.isGdprJurisdiction) 1 else 0
            synchronized(CmpClient::class.java) {
                if (getDefaultInt(context, "IABTCF_gdprApplies") != gdprApplies) {
                    getDefaultPreferences(context).edit().apply {
                        putInt("IABTCF_gdprApplies", gdprApplies)
                        apply()
                    }
                }
            }
            val tcfV2ConsentString = consentRecord.iab
            synchronized(CmpClient::class.java) {
                // A null or empty TC string removes IABTCF_TCString.
                if (tcfV2ConsentString.isNullOrEmpty()) {
                    removeDefaultKey(context, "IABTCF_TCString")
                } else {
                    if (getDefaultString(context, "IABTCF_TCString") != tcfV2ConsentString) {
                        putDefaultString(context, "IABTCF_TCString", tcfV2ConsentString)
                    }
                }
            }

            setGppString(context, consentRecord.gpp)
            setGppSid(context, consentRecord.gppSid)
        }

        // Runs on both paths: an empty US privacy string removes the key, otherwise the string is
        // written when it differs.
        val iabUsPrivacyString = consentRecord.iabCcpa
        synchronized(CmpClient::class.java) {
            if (iabUsPrivacyString.isNullOrEmpty()) {
                val prefs1 = getDefaultPreferences(context)
                prefs1.edit()
                    .remove("IABUSPrivacy_String")
                    .apply()
                removeDefaultKey(context, "IABUSPrivacy_String")
            } else {
                // synchronized(this) takes the object monitor that @Synchronized methods use, here
                // nested inside the class-object lock.
                synchronized(this) {
                    if (PrivacyUtils.getStringSafely("IABUSPrivacy_String", getDefaultPreferences(context), "") != iabUsPrivacyString) {
                        getDefaultPreferences(context).edit().apply {
                            putString("IABUSPrivacy_String", iabUsPrivacyString)
                            apply()
                        }
                    }
                }
                synchronized(this) {
                    if (getDefaultString(context, "IABUSPrivacy_String") != iabUsPrivacyString) {
                        putDefaultString(context, "IABUSPrivacy_String", iabUsPrivacyString)
                    }
                }
            }
        }

        // apply updates the in-memory preferences at once, so the log shows the fields written
        // above.
        if (logIabTcfFields) {
            logIabTcfFields(this, context)
        }
    }

    // Stores the privacy controls of a consent record; true when they differ from those stored.
    @JvmStatic
    internal fun updatePrivacyControls(context: Context, account: PrivacyEvent?, controls: JSONObject?): Boolean {
        // Compares serialized strings, so the same controls with keys in another order count as a
        // change. Null controls remove the key, and null against nothing stored returns false
        // without writing.
        val key = buildGuidKey(AccountUtils.getGuid(account), "privacy_controls")
        val value = controls?.toString()
        if (value == getPrivacyString(context, key, null)) return false
        getPrivacyPreferences(context).edit().apply {
            if (value == null) remove(key) else putString(key, value)
            apply()
        }
        return true
    }

    // The stored privacy controls: the objects of their "controls" array, or null when none are stored.
    @JvmStatic
    internal fun getPrivacyControls(context: Context, account: PrivacyEvent?): PrivacyControlsResult? {
        // A missing controls array gives an empty result, elements that are not objects are
        // dropped, and unparsable JSON gives null.
        val stored = getPrivacyString(context, buildGuidKey(AccountUtils.getGuid(account), "privacy_controls"), null) ?: return null
        return try {
            val array = JSONObject(stored).optJSONArray("controls") ?: JSONArray()
            PrivacyControlsResult((0 until array.length()).mapNotNull { array.optJSONObject(it) })
        } catch (e: Exception) {
            PrivacyUtils.logError("privacy-consent", "Error parsing privacy controls", e)
            null
        }
    }

    // Records that a banner version was shown to the account now; an earlier entry of the same id
    // is replaced.
    @JvmStatic
    internal fun recordShownBanner(context: Context, account: PrivacyEvent?, bannerId: String, bannerVersion: String) {
        // Rebuilds the array from the current shown banners minus any with this id, then appends
        // the new entry, so this id appears once and last; e.g. [A, B] after showing A again
        // becomes [B, A].
        val guid = AccountUtils.getGuid(account)
        val shown = JSONArray()
        for (banner in getShownBanners(context, guid)) {
            if (banner.value.optString("id", "") != bannerId) shown.put(banner.value)
        }
        shown.put(JSONObject().put("id", bannerId).put("version", bannerVersion).put("lastShownAt", System.currentTimeMillis()))
        // The cache is replaced before storage, in the same order saveBanners uses.
        shownBannerCache[guid] = shown
        putPrivacyString(context, buildGuidKey(guid, "shown_banners"), shown.toString())
    }

    // The GUIDs whose consent platform user is set only from the next session on.
    @JvmStatic
    internal fun getDidomiDeferredToNextSessionUserSet(context: Context): Set<String> =
        getPrivacyPreferences(context).getStringSet("didomi_deferred_to_next_session", null)?.toSet() ?: emptySet()

    @JvmStatic
    internal fun setDidomiDeferredToNextSession(context: Context, account: PrivacyEvent?, deferred: Boolean) {
        // Copies the stored set before changing it, since the set SharedPreferences returns must
        // not be modified, then writes the copy back; adding a present guid or removing an absent
        // one rewrites the same set.
        val guids = getDidomiDeferredToNextSessionUserSet(context).toMutableSet()
        if (deferred) guids.add(AccountUtils.getGuid(account)) else guids.remove(AccountUtils.getGuid(account))
        getPrivacyPreferences(context).edit().putStringSet("didomi_deferred_to_next_session", guids).apply()
    }
}
