/*
 * Queues analytics events in a local SQLite table and uploads them in batches to a beacon
 * endpoint, keeping or dropping each row according to per-user consent. logEvent checks consent
 * and hands a task to the store executor; triggerSync queues one refresh task on the sync
 * executor; sync reads rows oldest first, posts them, then deletes the rows that were sent or
 * refused. All row deletions and error-count updates hold eventsLock, while the database helper
 * and init state are created lazily with double-checked locking on their own locks. logEvent,
 * triggerSync and sync call init themselves, but getCountryCode reads appContext directly and
 * needs an earlier init.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.quatador.mobile.privacy.NetworkManager.NetworkException
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.ceil
import com.quatador.mobile.privacy.CmpClient.getBeaconEventsEnabled
import com.quatador.mobile.privacy.CmpClient.getCmpConfig
import com.quatador.mobile.privacy.CmpClient.getCurrentUser
import com.quatador.mobile.privacy.CmpClient.getPrivacyString
import com.quatador.mobile.privacy.RandomStrings.generateRandomString

internal object PrivacyAnalyticsManager {
    lateinit var appContext: Context
    private lateinit var URL: String
    /**
     * Created on the first getDatabase call and reused after that; it is volatile so the unlocked
     * fast-path read sees a fully published helper.
     */
    @Volatile private var database: androidx.media3.database.PrivacyAnalyticsDbHelper? = null

    @Volatile private var initialized = false

    /**
     * Time of the last sync pass that deleted rows; because it starts at 0, the first shouldSync
     * after process start passes the staleness test whenever events exist.
     */
    @Volatile private var lastPurgeTime = 0L
    /**
     * triggerSync only queues a task when it flips this flag from false to true.
     */
    val syncRunning = AtomicBoolean(false)
    val flushRunning = AtomicBoolean(false)
    /**
     * Maps an event signature to the time it was last accepted; only isEventDuplicate reads and
     * prunes it.
     */
    val recentEventSignatures = HashMap<String, Long>()

    private val databaseLock = Any()
    private val eventsLock = Any()
    private val initLock = Any()
    /**
     * Holds the bcookie header, taken from the stored "bid" value during init.
     */
    val requestHeaders = ConcurrentHashMap<String, String>()

    /**
     * Schema of the event store; error_count counts rejected uploads, and updateEventsErrorCount
     * removes rows once it goes above 10.
     */
    const val CREATE_TABLE_SQL = """CREATE TABLE privacy_events (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    user TEXT NOT NULL,
    time INTEGER NOT NULL,
    event_name TEXT NOT NULL,
    payload TEXT NOT NULL,
    error_count INTEGER NOT NULL
)"""

    /**
     * The check outside the lock skips locking after the first call, and the check inside stops
     * two racing callers from both initialising.
     */
    fun init(context: Context) {
        if (initialized) return
        synchronized(initLock) {
            if (initialized) return
            appContext = context.applicationContext
            val ns = appContext.resources.getString(R.string.privacy_dashboard_namespace)
            // A system property overrides the endpoint; otherwise the URL is built from the
            // namespace resource string.
            URL = System.getProperty("servers.privacybeacons.url") ?: "https://events.$ns.example/batch-beacon"
            val bid = getPrivacyString(appContext, "bid", null)
            if (bid != null) {
                requestHeaders["bcookie"] = bid
            }

            // Set last, so a caller that passes the unlocked check never finds URL or appContext
            // unassigned.
            initialized = true
        }
    }

    /**
     * Creates the shared helper under databaseLock on first use, from the application context so
     * that no Activity is held.
     */
    fun getDatabase(context: Context): androidx.media3.database.PrivacyAnalyticsDbHelper {
        database?.let { return it }
        synchronized(databaseLock) {
            val current = database
            if (current != null) return current
            val dbContext = context.applicationContext
            return androidx.media3.database.PrivacyAnalyticsDbHelper(dbContext, "privacy_analytics.db", null, 1, 2).also { database = it }
        }
    }

    /**
     * Removes the single row with the lowest _id, which is the oldest event because AUTOINCREMENT
     * ids only grow; on an empty table it does nothing.
     */
    fun deleteOldestEvent(database: SQLiteDatabase) {
        synchronized(eventsLock) {
            database.query("privacy_events", arrayOf("_id"), null, null, null, null, "_id ASC", "1").use { cursor ->
                if (cursor.moveToFirst()) {
                    database.delete(
                        "privacy_events",
                        "_id = ?",
                        arrayOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id")).toString()),
                    )
                    resetSequenceIfEmpty(database)
                }
            }
        }
    }

    /**
     * A failing query is reported as zero events, so shouldSync answers false instead of throwing.
     */
    fun countEvents(database: SQLiteDatabase): Int =
        try {
            database.rawQuery("SELECT COUNT(*) FROM privacy_events", null).use {
                if (it.moveToFirst()) it.getInt(0) else 0
            }
        } catch (e: Exception) {
            0
        }

    fun shouldSync(
        store: PrivacyAnalyticsManager,
        db: SQLiteDatabase,
    ): Boolean {
        // Besides deciding, this first purges rows whose error_count is above 10, because
        // updateEventsErrorCount runs the purge even for an empty id list.
        val count = countEvents(db)
        if (count == 0) return false
        updateEventsErrorCount(db, emptyList())
        // Sync when the last deleting pass is over an hour old or when at least 10 events are
        // waiting.
        val stale = System.currentTimeMillis() - 1000L * 60 * 60
        return lastPurgeTime < stale || count >= 10
    }

    fun triggerSync(context: Context) {
        init(context)
        // Only the caller that flips the flag queues a task; if submitting fails, the flag is
        // cleared so later calls can try again, and the error is rethrown.
        if (syncRunning.compareAndSet(false, true)) {
            try {
                PrivacyThreadManager.analyticsSyncThreadExecutor.value.execute(PrivacyRefreshTask())
            } catch (e: Throwable) {
                syncRunning.set(false)
                throw e
            }
        }
    }

    /**
     * Runs under the object's monitor, so two sync passes never interleave their reads and
     * deletes; returns the last failure, or null when nothing failed or no sync was due.
     */
    @Synchronized
    fun sync(
        context: Context,
        force: Boolean,
    ): Throwable? {
        init(context)
        val db = getDatabase(this.appContext).writableDatabase
        val shouldSync = shouldSync(this, db)

        if (!force && !shouldSync) {
            return null
        }

        val totalEvents = countEvents(db)
        // Spread the pending events over at most 10 requests of 10 to 50 events each
        val ceilToNearest =
            if (totalEvents > 50) {
                ceil(totalEvents / ceil(totalEvents / 50.0).coerceAtMost(10.0))
            } else {
                totalEvents.toDouble()
            }.toInt()
        // The batch size is clamped to 10..50, so 5 pending events still query with a limit of 10.
        val batchSize = ceilToNearest.coerceAtLeast(10).coerceAtMost(50)
        // Caps a pass at ten batches: with 700 events and batches of 50, only 500 are handled now
        // and the rest wait for a later sync.
        var remaining = totalEvents.coerceAtMost(batchSize * 10)
        var lastException: Throwable? = null

        // Each iteration queries the oldest batchSize rows again, relying on the previous
        // iteration having deleted the rows it handled.
        while (remaining > 0) {
            val events = JSONArray()
            val idsToPost = ArrayList<Long>()
            val idsToDelete = ArrayList<Long>()
            val rowCursor =
                db.query(
                    "privacy_events",
                    arrayOf("_id", "time", "user", "event_name", "payload", "error_count"),
                    null,
                    null,
                    null,
                    null,
                    "_id ASC",
                    "$batchSize",
                )
            if (!rowCursor.moveToFirst()) {
                rowCursor.close()
                break
            }
            do {
                val rowId = rowCursor.getLong(rowCursor.getColumnIndexOrThrow("_id"))
                val guid = rowCursor.getString(rowCursor.getColumnIndexOrThrow("user"))
                val timestamp = rowCursor.getLong(rowCursor.getColumnIndexOrThrow("time"))

                val isEnabled = getBeaconEventsEnabled(this.appContext, guid)
                // With consent given, the stored payload is posted unchanged; with consent
                // refused, the row is dropped without being sent.
                if (isEnabled == true) {
                    val payload = rowCursor.getString(rowCursor.getColumnIndexOrThrow("payload"))
                    events.put(JSONObject(payload))
                    idsToPost.add(rowId)
                } else if (isEnabled == false) {
                    idsToDelete.add(rowId)
                } else {
                    // Consent unknown: rows older than two days are always dropped.
                    val now = System.currentTimeMillis()
                    val twoDaysAgo = now - (1000L * 60 * 60 * 24 * 2)
                    // Recent events whose consent state is still unknown are kept for a later sync
                    if (timestamp >= twoDaysAgo) {
                        val currentAccount = getCurrentUser(appContext)
                        val isCurrentAccountGuest = AccountUtils.isValidGuid(currentAccount)
                        val isEventAccountGuest = AccountUtils.isValidGuid(guid)

                        // A recent row is kept only when AccountUtils.isValidGuid is false for
                        // both the current user and the event's user, or when the row belongs to
                        // the current user.
                        if ((!isCurrentAccountGuest && !isEventAccountGuest) || currentAccount == guid) {
                            // continue in a do-while jumps to the moveToNext test, so this row is
                            // neither posted nor deleted and stays for a later sync.
                            continue
                        }
                    }
                    idsToDelete.add(rowId)
                }
            } while (rowCursor.moveToNext())

            rowCursor.close()

            val batch = JSONObject()
            if (idsToPost.isNotEmpty()) {
                batch.put("events", events)
            }

            try {
                val successfullySent = ArrayList<Long>()
                if (idsToPost.isNotEmpty()) {
                    val batch = JSONObject().put("events", events)
                    val correlationId = generateRandomString()
                    val customHeaders = mapOf("y-rid" to correlationId)
                    val response =
                        PrivacyHttpUtils.helper.postJson(
                            URL,
                            headers = customHeaders,
                            pReqBody = batch,
                        )
                    // Every posted id counts as sent unless the response lists its position under
                    // errors.
                    successfullySent.addAll(idsToPost)
                    val errors = response?.optJSONArray("errors")
                    if (errors != null && errors.length() > 0) {
                        val failedIndices = mutableListOf<Int>()

                        // Entries whose index is missing, is not an integer or lies outside the
                        // posted range are ignored.
                        for (i in 0 until errors.length()) {
                            val error = errors.getJSONObject(i)
                            val index =
                                try {
                                    error.getInt("index")
                                } catch (e: Exception) {
                                    null
                                }

                            if (index != null && index in 0 until successfullySent.size) {
                                failedIndices.add(index)
                            }
                        }

                        // Rejected events stay in the store with a raised error count
                        val failedIds = ArrayList<Long>()
                        // Removing from the highest index down keeps lower indices valid: with
                        // sent ids [a,b,c,d] and failed indices 1 and 3, d and then b are removed,
                        // leaving a and c to delete.
                        failedIndices.sortedDescending().forEach { index ->
                            val failedId = successfullySent.removeAt(index)
                            failedIds.add(failedId)
                        }

                        if (failedIds.isNotEmpty()) {
                            updateEventsErrorCount(db, failedIds)
                        }
                    }
                }
                val toDelete = mutableListOf<Long>()
                toDelete.addAll(successfullySent)
                toDelete.addAll(idsToDelete)
                val deletedCount = deleteIds(db, toDelete)
                // A pass that deleted rows counts a full batch against remaining, even if some
                // rows in it were kept.
                if (deletedCount > 0) {
                    lastPurgeTime = System.currentTimeMillis()
                    remaining -= batchSize
                    continue
                }
                // If nothing was deleted, the next query would return the same rows, so the loop
                // stops instead of repeating them.
                break
            } catch (e: NetworkException) {
                lastException = e
                // A 4xx response deletes the whole batch, both posted and refused rows; other
                // network errors and any other Throwable leave every row in place for a later
                // sync.
                if (lastException.responseCode in 400..499) {
                    val deleteAll = mutableListOf<Long>()
                    deleteAll.addAll(idsToPost)
                    deleteAll.addAll(idsToDelete)
                    val deletedCount = deleteIds(db, deleteAll)
                    if (deletedCount > 0) {
                        lastPurgeTime = System.currentTimeMillis()
                    }
                }
                break
            } catch (e: Throwable) {
                lastException = e
                break
            }
        }
        lastException?.let { with(PrivacyUtils) { it.toLogString() } }
        return lastException
    }

    /**
     * Adds one to error_count for the given ids, then deletes every row whose count is above 10,
     * so a row that starts at 0 is removed on its eleventh increment.
     */
    fun updateEventsErrorCount(
        db: SQLiteDatabase,
        ids: List<Long>,
    ) = synchronized(eventsLock) {
        if (ids.isNotEmpty()) {
            val placeholders = ids.joinToString(",") { "?" }
            val args = ids.map { it.toString() }.toTypedArray()
            db.execSQL("UPDATE privacy_events SET error_count = error_count + 1 WHERE _id IN ($placeholders)", args)
        }
        db.delete("privacy_events", "error_count > ?", arrayOf("10"))
        resetSequenceIfEmpty(db)
    }

    /**
     * Returns the number of rows deleted; when that differs from the list size, for example
     * because a row was already gone, it is logged and not thrown.
     */
    private fun deleteIds(
        database: SQLiteDatabase,
        ids: List<Long>,
    ): Int =
        synchronized(eventsLock) {
            var deletedIdsCount = 0
            if (ids.isNotEmpty()) {
                val placeholders = ids.joinToString(",") { "?" }
                deletedIdsCount =
                    database.delete(
                        "privacy_events",
                        "_id IN ($placeholders)",
                        ids.map { it.toString() }.toTypedArray(),
                    )
            }
            if (ids.size != deletedIdsCount) {
                PrivacyUtils.logError(
                    "privacy-analytics", "Error deleting events",
                    RuntimeException("SQLite DB rows are not deleted as expected: idsToDelete = $ids, deletedIdsCount = $deletedIdsCount"),
                )
            }
            // resetSequenceIfEmpty takes eventsLock again, which works because JVM monitors are
            // reentrant.
            resetSequenceIfEmpty(database)
            deletedIdsCount
        }

    /**
     * Once the table is empty, removing its sqlite_sequence entry makes AUTOINCREMENT numbering
     * start again from 1; any failure here is ignored.
     */
    fun resetSequenceIfEmpty(database: SQLiteDatabase) =
        synchronized(eventsLock) {
            try {
                if (countEvents(database) == 0) {
                    database.delete("sqlite_sequence", "name = ?", arrayOf("privacy_events"))
                }
            } catch (e: Throwable) {
            }
        }

    // The same signature seen again within five seconds counts as a duplicate
    fun isEventDuplicate(
        timestamp: Long,
        signature: String,
    ): Boolean {
        val previous = recentEventSignatures[signature]
        if (previous != null) {
            val elapsed = timestamp - previous
            // Only a gap of 0 to 4999 ms counts; a timestamp earlier than the stored one is not a
            // duplicate and replaces it.
            if (elapsed in 0L until 5000L) {
                // A duplicate returns before the stored time is updated, so the window is measured
                // from the last accepted event.
                return true
            }
        }
        recentEventSignatures[signature] = timestamp
        // Above 100 entries, those at least 5 s older than this timestamp go first; if more than
        // 100 still remain, the oldest by stored time are removed until 100 are left.
        if (recentEventSignatures.size > 100) {
            recentEventSignatures.entries.removeAll { timestamp - it.value >= 5000L }
            if (recentEventSignatures.size > 100) {
                val excess = recentEventSignatures.size - 100
                for (entry in recentEventSignatures.entries.sortedBy { it.value }.take(excess)) {
                    recentEventSignatures.remove(entry.key)
                }
            }
        }
        return false
    }

    fun logEvent(
        context: Context,
        accountGuid: PrivacyEvent?,
        eventName: String,
        meta: HashMap<String, String>,
        data: Map<String, String>?,
    ) {
        // The timestamp is taken before init, so it reflects the call time rather than the end of
        // initialisation.
        val timestamp = System.currentTimeMillis()
        init(context)
        // Calls made on threads named privacy-analytics-sync or privacy-analytics-store return
        // without recording anything.
        when (Thread.currentThread().name) {
            "privacy-analytics-sync" -> {
                return
            }
            "privacy-analytics-store" -> {
                return
            }
            else -> Unit
        }

        val guid = AccountUtils.getGuid(accountGuid)
        val isEnabled = getBeaconEventsEnabled(context, guid)
        // Only an explicit refusal stops here; unknown consent (null) is still stored and decided
        // during sync.
        if (isEnabled == false) {
            return
        }

        val task = EventBeaconTask(accountGuid, eventName, timestamp, meta, data)
        PrivacyThreadManager.analyticsStoreThreadExecutor.value.execute(task)
    }

    /**
     * Prefers a non-empty country from the CMP config, otherwise the default locale's country,
     * with PrivacyLocaleDefaults filling an empty language or country.
     */
    fun getCountryCode(account: PrivacyEvent?): String {
        val config = getCmpConfig(appContext, account, true)
        val country = config?.optString("country")
        if (!country.isNullOrEmpty()) return country
        val locale = Locale.getDefault()
        val lang = locale.language.ifEmpty { PrivacyLocaleDefaults.languageCode }
        val countryCode = locale.country.ifEmpty { PrivacyLocaleDefaults.countryCode }
        // For language "en" and country "US" this builds "en-US" and returns "US".
        val parts = "$lang-$countryCode".split("-")
        if (parts.size >= 2) return parts[1]
        return ""
    }
}
