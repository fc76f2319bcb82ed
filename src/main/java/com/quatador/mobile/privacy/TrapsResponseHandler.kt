package com.quatador.mobile.privacy

import android.content.Context
import android.net.Uri
import com.facebook.imagepipeline.cache.h
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/**
 * Subclass of [h] that saves the traps of a response and reports the current trap URI,
 * or stores a failure in a reference
 */
open class TrapsResponseHandler : h {
    /**
     * 0 reports the trap URI to a UriCallback; 1 stores failures in a reference.
     */
    @JvmField
    val type: Int

    @JvmField
    val mCallback: Any

    /**
     * Default constructor
     * @param consentApi privacy client API
     * @param uri account associated with the request
     * @param callback callback that receives the trap URI or the error
     */
    constructor(consentApi: ConsentApi, uri: PrivacyEvent?, callback: UriCallback) : super(
        consentApi,
        uri
    ) {
        type = 0
        mCallback = callback
    }

    /**
     * Constructor, store a failure in the given reference
     * @param consentApi privacy client API
     * @param uri account associated with the request
     * @param response object to hold the exception of a failure
     */
    constructor(consentApi: ConsentApi, uri: PrivacyEvent?, response: Ref.ObjectRef<Exception>) :
            super(consentApi, uri) {
        type = 1
        mCallback = response
    }

    /**
     * Save the traps of the response, keep only the shown traps that are still present,
     * and pass the current trap URI (or null) to the callback.
     * @param context Appropriate context, specifically the calling activity's context.
     * @param response The response holding the traps.
     */
    @Override
    override fun G(context: Context?, response: AgentConfig?) {
        when (type) {
            0 -> {
                val callback = mCallback as UriCallback
                // Read from the superclass fields that the constructors fill from the account and
                // API.
                val account = b_4 as PrivacyEvent?
                val consentApi = a_6 as ConsentApi
                // Base handling runs first; a null response (no check was due, or 204) saves no
                // traps, and the callback gets the trap that the store already holds.
                super.G(context, response)
                if (response != null) {
                    val appContext: Context = consentApi.context
                    val guid: String = AccountUtils.getGuid(account)
                    // The cached trap URI and its recheck time are cleared so the next lookup uses
                    // the new traps.
                    CmpClient.removePrivacyKey(appContext, CmpClient.buildGuidKey(guid, "trap_uri"))
                    CmpClient.removePrivacyKey(appContext, CmpClient.buildGuidKey(guid, "trap_uri_recheck_timestamp"))
                    val traps: JSONArray? = response.traps
                    val trapsGuid: String = AccountUtils.getGuid(account)
                    PrivacyUtils.logDebug("privacy-trap", "saveTraps: guid = $trapsGuid, traps = $traps")
                    val trapsKey = CmpClient.buildGuidKey(trapsGuid, "traps")
                    // A response without traps removes the stored list instead of keeping stale
                    // traps.
                    if (traps == null) {
                        CmpClient.removePrivacyKey(appContext, trapsKey)
                    } else {
                        CmpClient.putPrivacyString(appContext, trapsKey, traps.toString())
                    }
                    val shownTraps: ArrayList<ShownTrap> = CmpClient.getShownTraps(appContext, account)
                    // Keys of the traps in this response; shown traps not among them are dropped
                    // below.
                    val trapKeys = LinkedHashSet<Any?>()
                    if (traps != null) {
                        val length = traps.length()
                        for (i in 0 until length) {
                            val jsonObject: JSONObject = traps.getJSONObject(i)
                            trapKeys.add(Trap.getId(jsonObject))
                        }
                    }
                    // Example: shown traps A and B with response traps B and C leaves only B
                    // recorded as shown.
                    val remainingTraps = ArrayList<ShownTrap>()
                    for (shownTrap in shownTraps) {
                        if (trapKeys.contains(ShownTrap.getId(shownTrap.value))) {
                            remainingTraps.add(shownTrap)
                        }
                    }
                    CmpClient.saveShownTraps(appContext, trapsGuid, remainingTraps)
                }
                // Falls back to the API context when no calling context is given.
                val trap: JSONObject? = CmpClient.getTrapToShow(context ?: consentApi.context, account)
                if (trap != null && !Trap.isExpired(trap)) {
                    // A trap without a url parses as an empty Uri, not null.
                    val url = trap.optString("url", "")
                    callback.onUriLoaded(Uri.parse(url))
                } else {
                    // Null means no current, unexpired trap.
                    callback.onUriLoaded(null)
                }
            }
            else -> super.G(context, response)
        }
    }

    /**
     * Pass the exception to the UriCallback's onError, or store it in the reference
     * @param context Context used to create log tag.
     * @param exception Exception that was thrown with the failure.
     */
    @Suppress("UNCHECKED_CAST")
    @Override
    override fun m(context: Context?, exception: Exception) {
        // The base failure handling always runs before the error is delivered.
        when (type) {
            0 -> {
                super.m(context, exception)
                (mCallback as UriCallback).onError(exception)
            }
            else -> {
                super.m(context, exception)
                (mCallback as Ref.ObjectRef<Exception>).element = exception
            }
        }
    }
}
