/*
 * Builds one beacon event as JSON and stores it as a row in the privacy_events table, then may
 * start a sync. Headers go into their own object. The payload merges the caller's values, the
 * manager's request headers and fields taken from the account and CMP config. An event whose
 * signature the manager reports as a duplicate is not stored. Any throwable is caught and ignored,
 * so a failed event is dropped without notice.
 */
package com.quatador.mobile.privacy

import android.content.ContentValues
import com.quatador.mobile.privacy.PrivacyUtils.Companion.optStringValue
import org.json.JSONObject

internal class EventBeaconTask(private val account: PrivacyEvent?, private val eventName: String, private val timestampMillis: Long, private val headers: HashMap<String, String>, private val payload: Map<String, String>?) : Runnable {
    override fun run() {
        val db = PrivacyAnalyticsManager.getDatabase(PrivacyAnalyticsManager.appContext).writableDatabase
        try {
            // This keeps the table bounded. An empty table gets its sequence reset. At 2000 or
            // more rows one oldest event is deleted before each insert, so a full table doesn't
            // grow.
            var count = PrivacyAnalyticsManager.countEvents(db)
            if (count == 0) {
                PrivacyAnalyticsManager.resetSequenceIfEmpty(db)
            } else if (count >= 2000) {
                PrivacyAnalyticsManager.deleteOldestEvent(db)
            }
            val eventObject = JSONObject()
            val headerObject = JSONObject()
            for ((key, value) in this.headers) {
                headerObject.put(key, value)
            }
            val payloadObject = JSONObject()
            if (this.payload != null) {
                for ((key2, value2) in this.payload) {
                    payloadObject.put(key2, value2)
                }
            }
            // The request headers are put after the caller's payload, so on a shared key they
            // overwrite it, and the fixed keys below overwrite both.
            for ((key3, value3) in PrivacyAnalyticsManager.requestHeaders) {
                payloadObject.put(key3, value3)
            }
            payloadObject.put("sdk", "true")
            payloadObject.put("tag", if (PrivacyDelegate.useCmpDelegate(PrivacyAnalyticsManager.appContext, this.account)) "dmi" else "guce")
            payloadObject.put("step", this.eventName)
            payloadObject.put("country", PrivacyAnalyticsManager.getCountryCode(this.account))
            // The same GUID check sets userType and decides whether a guid is sent, so a NON_REG
            // payload never carries one.
            payloadObject.put("userType", if (AccountUtils.isValidGuid(this.account?.getGuid())) "REG" else "NON_REG")
            if (AccountUtils.isValidGuid(this.account?.getGuid())) {
                payloadObject.put("guid", this.account?.getGuid())
            }
            val cmpResult = CmpClient.getCmpConfig(PrivacyAnalyticsManager.appContext, this.account, true)
            // optBoolean gives false for a missing key, so ageRestriction is added only when the
            // config exists and says isUnderage.
            if (cmpResult != null && cmpResult.optBoolean("isUnderage")) {
                payloadObject.put("ageRestriction", "under-18")
            }
            val bucketName = CmpClient.getCmpConfig(PrivacyAnalyticsManager.appContext, this.account, true)?.optStringValue("bucketName", null)
            if (bucketName != null) {
                payloadObject.put("bucketName", bucketName)
            }
            eventObject.put("_time", this.timestampMillis)
            eventObject.put("event_type", "beacon")
            eventObject.put("headers", headerObject)
            eventObject.put("payload", payloadObject)
            val user: String = AccountUtils.getGuid(this.account)
            // The parts are joined with NUL characters, so that name "ab" with user "c" doesn't
            // form the same signature as name "a" with user "bc".
            val eventSignature = "${this.eventName}${'\u0000'}${user}${'\u0000'}${eventObject.optJSONObject("payload")}"
            if (!PrivacyAnalyticsManager.isEventDuplicate(this.timestampMillis, eventSignature)) {
                val row = ContentValues().apply {
                    put("time", this@EventBeaconTask.timestampMillis)
                    put("user", user)
                    put("event_name", this@EventBeaconTask.eventName)
                    put("payload", eventObject.toString())
                    put("error_count", 0)
                }
                val insertedId = db.insert("privacy_events", null, row)
                // insert returns -1 on failure, and the signature is then taken back out of
                // recentEventSignatures.
                if (insertedId == -1L) {
                    PrivacyAnalyticsManager.recentEventSignatures.remove(eventSignature)
                } else {
                    val eventPayload = eventObject.toString()
                    // A sync is considered only after a successful insert.
                    if (PrivacyAnalyticsManager.shouldSync(PrivacyAnalyticsManager, db)) {
                        PrivacyAnalyticsManager.triggerSync(PrivacyAnalyticsManager.appContext)
                    }
                }
            }
        } catch (t: Throwable) {
        }
    }
}
