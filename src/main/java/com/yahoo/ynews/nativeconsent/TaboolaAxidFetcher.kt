/*
 * Gets an AXID in Taboola mode on an IO coroutine and reports it through a callback, with null
 * when it can't get one. fetch launches fetchSuspend, which holds one mutex for the whole run, so
 * overlapping calls queue instead of interleaving their SharedPreferences reads and writes. Each
 * run loads the consent record, checks the helper's cached Taboola AXID, fetches a cookie and
 * hashes the inputs into a state string. A stored AXID is reused while that hash is unchanged and
 * younger than two hours; otherwise a network request replaces it.
 */
package com.yahoo.ynews.nativeconsent

import android.content.Context
import androidx.core.content.edit
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.quatador.mobile.ads.yahooaxidmanager.AxidEligibilityEvaluator
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidHelper
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidRequester
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.ConsentRecord
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Fetches the Yahoo AXID in Taboola mode. Returns the identifier (caching it) or `null` if no consent
 * record or cookie is available or the fetch fails. Calls are serialized so concurrent attempts cannot
 * race the fetch/cache.
 */
object TaboolaAxidFetcher {
    private val axidRequestHelper = AxidEligibilityEvaluator()
    /**
     * With SupervisorJob, a failed fetch coroutine does not cancel the scope, so later fetch calls
     * can still launch.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val mutex = Mutex()

    fun fetch(context: Context, done: (String?) -> Unit) {
        scope.launch {
            // Any throwable from the run becomes null, so done is still called once per fetch.
            val result = try {
                fetchSuspend(context)
            } catch (e: Throwable) {
                null
            }
            done(result)
        }
    }

    private suspend fun fetchSuspend(context: Context): String? = mutex.withLock {
        val record = suspendCancellableCoroutine<ConsentRecord?> { cont ->
            ConsentApi.getInstance(context).getConsentRecordAsync(ConsentCallbackContinuation(cont))
        }
        // A null record ends the run before any cache, cookie or network access.
        if (record == null) return@withLock null

        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // When regionCode is null, the literal "device" stands in as guid for the helper lookup,
        // the cookie fetch, the hash and the request.
        val guid = record.regionCode ?: "device"
        // A non-empty cached Taboola axid wins over the cache and the network; an empty string counts
        // as absent.
        YahooAxidHelper.getTaboolaAxid(guid)?.takeIf { it.isNotEmpty() }?.let { return@withLock it }

        val evaluatedRecord = AxidEligibilityEvaluator.evaluate(record)
        val cookie = suspendCancellableCoroutine<String?> { cont ->
            ACookieProvider.getInstance(context).fetchCookie(guid, ConsentCallbackContinuation(cont))
        } ?: return@withLock null

        // The hash covers the consent signals, the GDPR flag, the TCF string, the guid and the
        // cookie, so a change to any of them makes the stored AXID stale.
        val state = computeStateHash(context, record, guid, cookie)

        val cachedState = prefs.getString(KEY_STATE, null)
        val fetchedAt = prefs.getLong(KEY_FETCHED_AT, 0L)
        // fetchedAt defaults to 0, so a first run never reuses. With a 7,200,000 ms interval, a
        // matching hash 7,199,999 ms after the last fetch reuses the stored value, which may be
        // null; at 7,200,000 ms the AXID is requested again.
        if (cachedState == state && System.currentTimeMillis() - fetchedAt < REFRESH_INTERVAL_MS) {
            return@withLock prefs.getString(KEY_AXID, null)
        }

        val result = YahooAxidRequester().requestAxid(
            evaluatedRecord, guid, cookie, YahooAxidManager.YahooAxidRequestMode.TABOOLA,
        )
        // On success, an empty or null AXID removes the stored value but still records the state
        // and time. An empty result therefore stays cached as null until the interval lapses.
        if (result.isSuccess) {
            val value = result.getOrNull()?.takeIf { it.isNotEmpty() }
            prefs.edit {
                if (value != null) putString(KEY_AXID, value) else remove(KEY_AXID)
                putString(KEY_STATE, state)
                putLong(KEY_FETCHED_AT, System.currentTimeMillis())
            }
            return@withLock value
        }
        // On failure, the stored AXID is returned only if it was saved under the current state
        // hash, however old it is.
        return@withLock if (prefs.getString(KEY_STATE, null) == state) prefs.getString(KEY_AXID, null) else null
    }

    private fun computeStateHash(
        context: Context, record: ConsentRecord, guid: String, cookie: String,
    ): String {
        // A missing TCF string is hashed as an empty value.
        val tcf = context.getSharedPreferences(
            context.packageName + "_preferences", Context.MODE_PRIVATE,
        ).getString("IABTCF_TCString", null) ?: ""
        // Sorting by key makes the hash independent of the map's iteration order.
        val signals = record.consentRecordMap.entries
            .sortedBy { it.key }
            .joinToString(";") { "${it.key}=${it.value}" }
        val input = "$signals|gdpr=${record.isGdprJurisdiction}|tcf=$tcf|guid=$guid|cookie=$cookie"
        val digest = MessageDigest.getInstance("SHA-256").digest(input.toByteArray())
        // The 32-byte SHA-256 digest becomes 64 lowercase hex characters.
        return digest.joinToString("") { "%02x".format(it) }
    }

    private const val PREFS_NAME = "ynews.taboolaAxid"
    private const val KEY_AXID = "axid"
    private const val KEY_STATE = "state"
    private const val KEY_FETCHED_AT = "fetchedAt"
    private val REFRESH_INTERVAL_MS = 2 * 60 * 60 * 1000L
}
