/*
 * Keeps the config and experiment cache in app-private files. Parsed config data sits in files
 * named v2Prefix plus an eTag, while a JSON YUID map links per-user keys, "default" and "latest"
 * to those eTags, beside a separate bucket selection file. getCachedValue resolves a key through
 * the map and reads the data file; updateYuidMapping repoints entries after a response and deletes
 * a data file once no entry names its eTag. Every path derives from appContext, which must be set
 * first, and the @Synchronized methods share the companion's lock. The companion also carries
 * unrelated static helpers, and subclasses supply the abstract typeface and UTF-8 members.
 */
package com.yahoo.android.yconfig.internal.data

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.BlurMaskFilter
import android.graphics.Typeface
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.glance.appwidget.protobuf.InvalidProtocolBufferException
import androidx.glance.appwidget.protobuf.Utf8IncompleteStates
import androidx.navigation.fragment.NavHostFragment
import com.facebook.react.uimanager.PointerEvents
import com.th3rdwave.safeareacontext.f
import com.yahoo.android.yconfig.ConfigError
import com.yahoo.android.yconfig.ConfigManagerError.Category
import com.yahoo.android.yconfig.internal.ConfigManagerImpl
import com.yahoo.android.yconfig.internal.NetworkRequest
import com.yahoo.android.yconfig.internal.NetworkRequestType
import com.yahoo.android.yconfig.internal.utils.ConfigManagerUtils
import com.yahoo.data.bcookieprovider.BCookieProviderFactory
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.mobile.client.share.util.Util
import com.yahoo.rn.video.VideoSourceParams
import kotlinx.serialization.KSerializer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * Base class for config data stores.
 * The companion object offers the file cache helpers and other shared functionality.
 */
abstract class ConfigDataStore {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(value: Int)

    companion object {

        private const val YCONFIG = "YCONFIG"

        // Must be assigned before any member that builds a file name runs; because it is lateinit,
        // reading it earlier throws UninitializedPropertyAccessException.
        lateinit var appContext: Context

        // Recomputed on each read from the package name: for a package "com.example" it yields
        // "com.example.v2", and the data file for eTag "abc" is then named "com.example.v2abc",
        // with no separator.
        @JvmStatic
        val v2Prefix: String
            get() = "${ConfigDataStore.appContext.packageName}.v2"

        // Prefix of the YUIDMAP and BUCKETSELECT file names; because it contains the package name,
        // deleteStaleCacheFiles removes those two files as well as the data files.
        @JvmStatic
        val experimentsPrefix: String
            get() = "${ConfigDataStore.appContext.packageName}.experiments"

        @JvmField
        var bucketPrefix: String? = null

        @JvmField
        var configLabel: String? = null

        @JvmField
        var cacheListener: androidx.dynamicanimation.animation.ConfigCacheListener? = null

        @JvmField
        var cacheVersion: Int = 0

        /**
         * Delete cache files: iterates all files in the files directory and removes
         * those whose name contains the package name
         */
        @JvmStatic
        fun deleteStaleCacheFiles() {
            try {
                val files = ConfigDataStore.appContext.filesDir
                // Files are matched by name only. list() may return null, and the safe calls then
                // turn the loop into a no-op.
                if (files != null && files.isDirectory) {
                    val fileList = files.list()
                    fileList?.filter { name -> name.contains(ConfigDataStore.appContext.packageName) }?.forEach { file ->
                        deleteCacheFile(file)
                    }
                }
            } catch (e: Exception) {
                // Any exception ends the remaining deletions early; it only bumps the error
                // counter and is logged, never rethrown.
                ConfigManagerImpl.increaseErrorCounter()
                Log.logException(YCONFIG, "Exception while deleting cache files", e)
            }
        }

        /**
         * Delete older cache file
         *
         * @return true if the file was deleted and false otherwise.
         */
        @JvmStatic
        @Synchronized
        fun deleteCacheFile(fileName: String): Boolean {
            // Context.deleteFile removes the name from the app's private files directory and
            // returns false when nothing was removed; that flag is passed through unchanged.
            val isDeleted = ConfigDataStore.appContext.deleteFile(fileName)
            if (isDeleted) {
                Log.logMessage("File removed from memory")
            } else {
                Log.logMessage("Error in clearing data from memory")
            }
            return isDeleted
        }

        /**
         * Delete cache file for the given key
         *
         * @param key to delete a file
         */
        @JvmStatic
        @Synchronized
        fun deleteCacheFileForKey(key: String?) {
            // A null or empty key returns before touching disk, so an entry that holds no eTag
            // never maps to a file name.
            if (ConfigManagerUtils.isEmpty(key)) return
            deleteCacheFile(ConfigDataStore.v2Prefix + key)
        }

        /**
         * persist bucket Id in a local cache
         *
         * @param bucket key to store in a cache
         * @param defaultBucket data to store in a cache
         */
        @JvmStatic
        @Synchronized
        fun persistBucketSelection(bucket: String?, defaultBucket: String?) {

            // Both the bucket and its value must be present; otherwise nothing is read or written.
            if (ConfigManagerUtils.isEmpty(bucket) || ConfigManagerUtils.isEmpty(defaultBucket)) {
                return
            }

            // The whole mapping is read, changed in memory and written back, so the file
            // accumulates every bucket persisted so far. A missing or unparsable file starts from
            // a fresh object, and writing it replaces the old content.
            val bucketData: JSONObject = readBucketSelection() ?: JSONObject()

            try {
                // A repeated bucket replaces its earlier value, because JSONObject.put overwrites
                // an existing key.
                bucketData.put(bucket, defaultBucket)
            } catch (e: JSONException) {
                // ignore
            }

            var stream: FileOutputStream? = null
            try {
                // MODE_PRIVATE truncates the file, so the text written is the complete mapping
                // rather than an appended fragment.
                stream = ConfigDataStore.appContext.openFileOutput(ConfigDataStore.experimentsPrefix + "BUCKETSELECT", Context.MODE_PRIVATE)
                stream.write(bucketData.toString().toByteArray())
                Log.logDebug(YCONFIG, "Persist bucket selection $bucket : $defaultBucket")
            } catch (e: IOException) {
                Log.logException(YCONFIG, "Error in writing data to file", e)
            } finally {
                if (stream != null) {
                    try {
                        stream.close()
                    } catch (e: IOException) {
                        Log.logException(YCONFIG, "Error in closing file stream", e)
                    }
                }
            }
        }

        /**
         * Read mapping for bucket data form a local cache
         *
         * @return JSON object representing bucketId mapping
         */
        @JvmStatic
        @Synchronized
        fun readBucketSelection(): JSONObject? {
            var jsonObject: JSONObject? = null
            try {
                // Lines are joined with no separator, so line breaks are dropped before parsing;
                // use closes the reader on every path.
                val bucketMapping: String = ConfigDataStore.appContext.openFileInput(ConfigDataStore.experimentsPrefix + "BUCKETSELECT").bufferedReader().use { it.readLines().joinToString("") }
                // Content that is not a JSON object yields null, the same result as a missing
                // file, so callers cannot tell the two cases apart.
                jsonObject = try {
                    JSONObject(bucketMapping)
                } catch (e: Exception) {
                    null
                }
            } catch (fe: FileNotFoundException) {
                Log.logError(YCONFIG, "File not found!")
            } catch (e: IOException) {
                Log.logException(YCONFIG, "Error in reading file!", e)
            }

            return jsonObject
        }

        /**
         * Read mapping for YUID from a local cache
         *
         * @return JSON object representing YUID mapping
         */
        @JvmStatic
        @Synchronized
        fun readYuidMap(): JSONObject? {

            var jsonObject: JSONObject? = null
            try {
                // Same read path as readBucketSelection: a missing file or unparsable content both
                // give null, and only other IO failures are logged as exceptions.
                val yuidMapping: String = ConfigDataStore.appContext.openFileInput(ConfigDataStore.experimentsPrefix + "YUIDMAP").bufferedReader().use { it.readLines().joinToString("") }
                jsonObject = try {
                    JSONObject(yuidMapping)
                } catch (e: Exception) {
                    null
                }
            } catch (fe: FileNotFoundException) {
                Log.logError(YCONFIG, "File not found!")
            } catch (e: IOException) {
                Log.logException(YCONFIG, "Error in reading file!", e)
            }

            return jsonObject
        }

        /**
         * Does a local cache contain a YUID map file
         */
        @JvmStatic
        @Synchronized
        fun hasYuidMapFile(): Boolean {
            val fileName = ConfigDataStore.experimentsPrefix + "YUIDMAP"
            // getFileStreamPath resolves the name inside the app's files directory. Only existence
            // is tested, so an empty or corrupt map file still counts as present.
            return ConfigDataStore.appContext.getFileStreamPath(fileName).exists()
        }

        /**
         * Re-writes yuid mapping for the provided config response
         */
        @JvmStatic
        @Synchronized
        fun updateYuidMapping(configResponse: NetworkRequest) {

            // yCookie supplies the user key and eTag the data file key. When the eTag is empty no
            // entry changes, yet the map is still written back at the end.
            val yuidMapping: JSONObject = readYuidMap() ?: JSONObject()
            val dataFile = configResponse.transport
            val yuid: String? = dataFile.yCookie
            val mapKey: String? = dataFile.eTag

            if (!ConfigManagerUtils.isEmpty(mapKey)) {
                try {
                    // yuidKeyValue captures the eTag the entry held before the put, which is what
                    // the cleanup below compares against.
                    val yuidKeyValue: String

                    if (ConfigManagerUtils.isEmpty(yuid)) {
                        yuidKeyValue = yuidMapping.optString("default")
                        yuidMapping.put("default", mapKey)
                    } else {
                        val yuidKey = ConfigManagerUtils.toYuidKey(yuid)
                        yuidKeyValue = yuidMapping.optString(yuidKey)
                        yuidMapping.put(yuidKey, mapKey)
                    }

                    // a forced mail refresh only updates the latest mapping for the cookie's user
                    if (NetworkRequestType.MAIL_FORCE_REFRESH !== configResponse.requestType ||
                        matchesBcookieY(yuid)) {
                        yuidMapping.put("latest", mapKey)
                    }

                    // if the eTag has changed and no other key still uses the old one, remove the older cache
                    if (yuidKeyValue != mapKey) {
                        // The scan runs after the puts, so the entry just updated no longer holds
                        // the old eTag; only other users' keys, "default" or "latest" can keep it
                        // alive. Example: map {default: e1, latest: e1}, no yCookie, eTag e2,
                        // ordinary request. Both entries become e2, no value equals e1, and file
                        // v2Prefix+"e1" is deleted. On a forced mail refresh whose yuid does not
                        // match the Y cookie, "latest" stays e1 and the file is kept.
                        val it = yuidMapping.keys()
                        var found = false
                        while (it.hasNext()) {
                            if (yuidKeyValue == yuidMapping.optString(it.next())) {
                                found = true
                                break
                            }
                        }
                        if (!found) {
                            deleteCacheFileForKey(yuidKeyValue)
                        }
                    }
                } catch (e1: JSONException) {
                    Log.logException(YCONFIG, "yuid mapping update error", e1)
                }
            }
            // Runs on every call, so the first call normally creates the map file, and
            // hasYuidMapFile turns true even when no eTag was recorded.
            writeYuidMap(yuidMapping)
        }

        /**
         * Resets the default and latest entries of the yuid mapping
         */
        @JvmStatic
        @Synchronized
        fun clearYuidMapping() {
            // Only "default" and "latest" are blanked. Per-user entries and the data files they
            // name stay in place, so lookups without a yuid no longer find a mapped eTag while
            // per-user lookups still do.
            val yuidMapping: JSONObject = readYuidMap() ?: JSONObject()
            try {
                yuidMapping.put("default", "")
                yuidMapping.put("latest", "")
            } catch (e1: JSONException) {
                e1.printStackTrace()
            }
            writeYuidMap(yuidMapping)
        }

        /**
         * Whether a config is cached: the yuid map file exists
         */
        @JvmStatic
        fun hasPersistedData(): Boolean = hasYuidMapFile()

        /**
         * A delayed fetch only holds up an app that already has a cached config to run on
         */
        @JvmStatic
        fun shouldDelayRequest(): Boolean = hasPersistedData()

        /**
         * The cached config of the user of the given (decoded) Y cookie value
         */
        @JvmStatic
        fun buildCookieJson(yuid: String?): String? = getCachedValue(yuid)

        /**
         * Writes given yuidMap Information to disk
         *
         * @param yuidMapping String
         */
        @JvmStatic
        @Synchronized
        fun writeYuidMap(yuidMapping: JSONObject) {
            // Open and write failures are logged and swallowed, so updateYuidMapping and
            // clearYuidMapping get no signal when the map was not stored.
            var stream: FileOutputStream? = null
            try {
                stream = ConfigDataStore.appContext.openFileOutput(ConfigDataStore.experimentsPrefix + "YUIDMAP", Context.MODE_PRIVATE)
                stream.write(yuidMapping.toString().toByteArray())
            } catch (e: IOException) {
                Log.logException(YCONFIG, "Error in writing data to file", e)
            } finally {
                if (stream != null) {
                    try {
                        stream.close()
                    } catch (e: IOException) {
                        Log.logException(YCONFIG, "Error in closing file stream", e)
                    }
                }
            }
        }

        /**
         * Writes given Json information to disk
         *
         * @param data parsed data
         * @param mapKey key
         * @return false if there is no data to write, true otherwise
         */
        @JvmStatic
        @Synchronized
        fun writeCachedParsedData(data: String?, mapKey: String?): Boolean {

            // Only null or empty data returns false. Once data is present the result is true even
            // when the write below fails; that failure is reported through the log, the error
            // counter and analytics instead.
            if (ConfigManagerUtils.isEmpty(data)) {
                return false
            }
            var stream: FileOutputStream? = null
            try {
                // The file name is v2Prefix plus mapKey, the same eTag that updateYuidMapping
                // stores in the map; both sides must use matching keys for getCachedValue to find
                // the data.
                stream = ConfigDataStore.appContext.openFileOutput(ConfigDataStore.v2Prefix + mapKey, Context.MODE_PRIVATE)
                stream.write(data!!.toByteArray())
            } catch (e: IOException) {
                val parts = arrayOf<Any?>("Error in writing data to file", mapKey)
                // The message parts are concatenated only when the log level admits errors, and a
                // null mapKey is printed as "null".
                if (Log.logLevel <= android.util.Log.ERROR) {
                    val builder = StringBuilder()
                    for (part in parts) {
                        builder.append(part?.toString() ?: "null")
                    }
                    Log.logError(YCONFIG, builder.toString())
                }
                ConfigManagerImpl.increaseErrorCounter()
                // The analytics event is keyed by the ConfigError code and carries one exp_det
                // entry naming the failed operation.
                if (ConfigManagerImpl.getAnalytics() != null) {
                    val errorObj = ConfigError(Category.IO, e.toString())
                    val map: HashMap<String, String> = HashMap()
                    map["exp_det"] = "Write to cache parsed data failure"
                    ConfigManagerImpl.getAnalytics()?.logEvent(errorObj.code, map)
                }
            } finally {
                if (stream != null) {
                    try {
                        stream.close()
                    } catch (e: IOException) {
                        Log.logException(YCONFIG, "Error in closing file stream", e)
                    }
                }
            }
            return true
        }

        /**
         * Reads value for the the given key from disk
         *
         * @param getKey key of the cached data
         * @return String, or null if it could not be read
         */
        @JvmStatic
        @Synchronized
        fun readCachedParsedData(getKey: String?): String? {

            var cachedData: String? = null

            try {
                // A missing file is logged but not counted as an error, whereas other IO failures
                // bump the error counter and report to analytics; both cases return null.
                cachedData = ConfigDataStore.appContext.openFileInput(ConfigDataStore.v2Prefix + getKey).bufferedReader().use { it.readLines().joinToString("") }
            } catch (fe: FileNotFoundException) {
                Log.logError(YCONFIG, "Cached parsed data not found")
            } catch (e: IOException) {
                Log.logError(YCONFIG, "error reading cached parsed data")
                ConfigManagerImpl.increaseErrorCounter()
                if (ConfigManagerImpl.getAnalytics() != null) {
                    val errorObj = ConfigError(Category.IO, e.toString())
                    val map: HashMap<String, String> = HashMap()
                    map["exp_det"] = "Read cache parsed data failure"
                    ConfigManagerImpl.getAnalytics()?.logEvent(errorObj.code, map)
                }
            }

            return cachedData
        }

        /**
         * Returns cached value for the given yuid
         *
         * @param yuid
         * @return empty string if no data is mapped for this yuid, otherwise the cached data
         * (null if it could not be read)
         */
        @JvmStatic
        @Synchronized
        fun getCachedValue(yuid: String?): String? {
            // A missing or unreadable map behaves like an empty one, so every lookup then falls
            // into the unmapped case.
            val yuidMap = this.readYuidMap() ?: JSONObject()

            // Without a yuid the "default" entry is used; otherwise the key comes from
            // ConfigManagerUtils.toYuidKey, the same conversion updateYuidMapping stores under.
            val defaultYuid: String = if (ConfigManagerUtils.isEmpty(yuid)) {
                yuidMap.optString("default")
            } else {
                yuidMap.optString(ConfigManagerUtils.toYuidKey(yuid))
            }

            // optString gives an empty string for an absent entry, and this check turns that into
            // the empty result rather than a file read. The method therefore has three outcomes:
            // empty for unmapped, null for unreadable, otherwise the cached text.
            if (Util.isEmpty(defaultYuid)) {
                return ""
            }

            return readCachedParsedData(defaultYuid)
        }

        /**
         * Checks whether the Y cookie belongs to the given yuid
         */
        @JvmStatic
        fun matchesBcookieY(yuid: String?): Boolean {
            // Only the first cookie named Y, compared case-insensitively, decides the result; with
            // no such cookie the answer is false.
            for (cookie in BCookieProviderFactory.getInstance(ConfigDataStore.appContext).cookieData.cookieStore.cookies) {
                if (cookie.name.equals("Y", ignoreCase = true)) {
                    return ConfigManagerUtils.yuidFromCookie(cookie.value).equals(yuid)
                }
            }
            return false
        }

        /**
         * Check if a server response can be cached for a given network request.
         *
         * @param networkRequest
         * @return false for a missing request or data file, or for a forced mail refresh of another user
         */
        @JvmStatic
        fun isRefreshAllowed(networkRequest: NetworkRequest?): Boolean {
            // A forced mail refresh is accepted only when the response's yCookie belongs to the
            // user of the current Y cookie. Every other request type passes once a transport is
            // present.
            if (networkRequest == null || networkRequest.transport == null) {
                return false
            }
            if (NetworkRequestType.MAIL_FORCE_REFRESH === networkRequest.requestType &&
                !matchesBcookieY(networkRequest.transport.yCookie)) {
                return false
            }
            return true
        }

        /**
         * Reads the updates configuration override stored in the expo updates preferences
         */
        @JvmStatic
        fun loadUpdatesConfigOverride(context: Context): expo.modules.updates.UpdatesConfigurationOverride? {
            // The override is read from the expo updates preferences under updatesConfigOverride.
            // An absent value returns null before any parsing, while malformed stored JSON makes
            // the JSONObject constructor throw out of this method.
            val sharedPreferences: SharedPreferences? = context.getSharedPreferences("dev.expo.updates.prefs", Context.MODE_PRIVATE)
            val overrideString = sharedPreferences?.getString("updatesConfigOverride", null) ?: return null
            val json = JSONObject(overrideString)
            val updateUrl: String? = if (!json.has("updateUrl")) {
                null
            } else {
                // The when subject is the constant String::class, so the String branch is the one
                // selected and getString reads updateUrl.
                when (String::class) {
                    String::class -> json.getString("updateUrl") as String
                    Double::class -> json.getDouble("updateUrl") as String
                    Int::class -> json.getInt("updateUrl") as String
                    Long::class -> json.getLong("updateUrl") as String
                    Boolean::class -> json.getBoolean("updateUrl") as String
                    JSONArray::class -> json.getJSONArray("updateUrl") as String
                    JSONObject::class -> json.getJSONObject("updateUrl") as String
                    else -> json.get("updateUrl") as String
                }
            }
            // A missing updateUrl key gives a null uri, just as a missing requestHeaders key gives
            // null headers below.
            val uri: Uri? = if (updateUrl != null) Uri.parse(updateUrl) else null
            val requestHeaders: JSONObject? = if (!json.has("requestHeaders")) {
                null
            } else {
                // Here the subject is JSONObject::class, so getJSONObject reads requestHeaders; it
                // throws JSONException when that value is not an object.
                when (JSONObject::class) {
                    String::class -> json.getString("requestHeaders") as JSONObject
                    Double::class -> json.getDouble("requestHeaders") as JSONObject
                    Int::class -> json.getInt("requestHeaders") as JSONObject
                    Long::class -> json.getLong("requestHeaders") as JSONObject
                    Boolean::class -> json.getBoolean("requestHeaders") as JSONObject
                    JSONArray::class -> json.getJSONArray("requestHeaders") as JSONObject
                    JSONObject::class -> json.getJSONObject("requestHeaders") as JSONObject
                    else -> json.get("requestHeaders") as JSONObject
                }
            }
            val headers = if (requestHeaders != null) {
                // The values of the converted map are turned into text with toString before they
                // reach UpdatesConfigurationOverride.
                androidx.work.h0.W(requestHeaders).mapValues { entry -> entry.value.toString() }
            } else {
                null
            }
            return expo.modules.updates.UpdatesConfigurationOverride(uri, headers)
        }

        // Checks whether the bytes from index up to limit continue a valid UTF-8 sequence, reading
        // through ByteBuffer.get one byte at a time. The result is 0 when every sequence is
        // complete and well formed, and -1 on malformed input. Any other value is a state
        // describing an unfinished trailing sequence, which a later call passes back in as state
        // to resume across buffer boundaries.
        @JvmStatic
        fun partialIsValidUtf8(state: Int, index: Int, limit: Int, bb: ByteBuffer): Int {
            var i = index
            if (state != 0) {
                // The previous decoding operation was incomplete (or malformed).
                // Look for a well-formed sequence consisting of the bytes kept
                // in state together with the bytes from the buffer.

                if (i >= limit) { // No bytes? No progress.
                    return state
                }
                // The low byte of the state holds the saved lead byte, and its signed value
                // selects the form using the same thresholds as the main loop below.
                val byte1 = state.toByte()
                if (byte1 < -32) {
                    // Two-byte form.
                    if (byte1 < -62 ||
                        bb.get(i++) > -65) {
                        return -1
                    }
                } else if (byte1 < -16) {
                    // Three-byte form.

                    // Get byte2 from saved state or buffer
                    var byte2 = (state shr 8).inv().toByte()
                    // A state that holds only a lead byte is that byte sign-extended, so bits 8 to
                    // 15 are all ones and invert to zero; zero therefore means the second byte
                    // must still come from the buffer.
                    if (byte2.toInt() == 0) {
                        byte2 = bb.get(i++)
                        // Running out of input here returns the incomplete-state value from
                        // Utf8IncompleteStates.e for byte1 and byte2 rather than -1, so validation
                        // can resume when more bytes arrive.
                        if (i >= limit) {
                            return Utf8IncompleteStates.e(byte1.toInt(), byte2.toInt())
                        }
                    }
                    if (byte2 > -65 ||
                        byte1 == (-32).toByte() && byte2 < -96 ||  // overlong? 5 most significant bits must not all be zero
                        byte1 == (-19).toByte() && byte2 >= -96 ||  // check for illegal surrogate codepoints
                        bb.get(i++) > -65) {
                        return -1
                    }
                } else {
                    // Four-byte form.

                    // Get byte2 and byte3 from saved state or buffer
                    var byte2 = (state shr 8).inv().toByte()
                    var byte3 = 0.toByte()
                    if (byte2.toInt() == 0) {
                        byte2 = bb.get(i++)
                        if (i >= limit) {
                            return Utf8IncompleteStates.e(byte1.toInt(), byte2.toInt())
                        }
                    } else {
                        // byte3 is taken from bits 16 to 23 only when a second byte was saved;
                        // otherwise it stays zero and is read from the buffer next.
                        byte3 = (state shr 16).toByte()
                    }
                    if (byte3.toInt() == 0) {
                        byte3 = bb.get(i++)
                        if (i >= limit) {
                            return Utf8IncompleteStates.f(byte1.toInt(), byte2.toInt(), byte3.toInt())
                        }
                    }

                    // byte2 must be a continuation byte and, together with byte1,
                    // must not exceed U+10FFFF
                    if (byte2 > -65 ||
                        ((byte1.toInt() shl 28) + (byte2 + 112)) shr 30 != 0 ||
                        byte3 > -65 ||
                        bb.get(i++) > -65) {
                        return -1
                    }
                }
            }

            // Skip ASCII-equivalents eight bytes at a time.
            val asciiLimit = limit - 7
            // getLong reads the eight bytes starting at i, and the loop stops at the first group
            // failing the mask test, so the byte loop resumes exactly there. asciiLimit keeps i +
            // 7 below limit.
            while (i < asciiLimit && bb.getLong(i) and -0x7f7f7f7f7f7f7f80L == 0L) {
                i += 8
            }

            while (i < limit) {
                val byte1 = bb.get(i++)
                if (byte1 >= 0) {
                    // one byte ("ascii")
                    continue
                }
                if (byte1 < -32) {
                    // two bytes ("2-byte form")

                    // We've reached the end
                    if (i >= limit) {
                        // A two-byte lead at the very end is returned as the state itself; its
                        // negative value carries the lead byte for the resume path above.
                        return byte1.toInt()
                    }

                    if (byte1 < -62 ||
                        bb.get(i++) > -65) {
                        return -1
                    }
                } else if (byte1 < -16) {
                    // three bytes (3-byte form)

                    // We've reached the end
                    if (i >= limit - 1) {
                        // A truncated three- or four-byte sequence returns the value of
                        // Utf8IncompleteStates.b for the lead byte, the position and the count of
                        // bytes left, limit - i.
                        return Utf8IncompleteStates.b(byte1.toInt(), i, limit - i, bb)
                    }

                    val byte2 = bb.get(i++)

                    if (byte2 > -65 ||
                        byte1 == (-32).toByte() && byte2 < -96 ||  // overlong?
                        byte1 == (-19).toByte() && byte2 >= -96 ||  // check for illegal surrogate codepoints
                        bb.get(i++) > -65) {
                        return -1
                    }
                } else {
                    // four bytes (4-byte form)

                    // We've reached the end
                    if (i >= limit - 2) {
                        return Utf8IncompleteStates.b(byte1.toInt(), i, limit - i, bb)
                    }

                    val byte2 = bb.get(i++)

                    if (byte2 > -65 ||
                        ((byte1.toInt() shl 28) + (byte2 + 112)) shr 30 != 0 ||
                        bb.get(i++) > -65 ||
                        bb.get(i++) > -65) {
                        return -1
                    }
                }
            }
            // Reaching limit with no open sequence means the whole range is complete and valid.
            return 0
        }

        /**
         * Decodes UTF-8 bytes of the buffer into a string
         */
        @JvmStatic
        @Throws(InvalidProtocolBufferException::class)
        fun decodeUtf8Default(buffer: ByteBuffer, index: Int, size: Int): String {
            // OR-ing index, size and the room left after them gives a negative number when any of
            // the three is negative, so one test covers all of them. Example: limit 12, index 5,
            // size 10 leaves 12 - 5 - 10 = -3 and throws.
            if ((index or size or (buffer.limit() - index - size)) < 0) {
                throw ArrayIndexOutOfBoundsException(
                    String.format("buffer limit=%d, index=%d, limit=%d", buffer.limit(), index, size)
                )
            }
            var offset = index
            val limit = offset + size
            // size chars suffice, because each form writes no more chars than it consumes bytes:
            // the four-byte form writes two chars for four bytes.
            val resultArr = CharArray(size)
            var resultPos = 0

            // ASCII fast path
            while (offset < limit) {
                val b = buffer.get(offset)
                if (b < 0) {
                    break
                }
                offset++
                resultArr[resultPos++] = b.toInt().toChar()
            }

            // After the first non-ASCII byte, each lead byte's signed value picks the form, and an
            // ASCII byte re-enters a tight inner loop for the run that follows it.
            while (offset < limit) {
                val byte1 = buffer.get(offset++)
                if (byte1 >= 0) {
                    resultArr[resultPos++] = byte1.toInt().toChar()
                    while (offset < limit) {
                        val b = buffer.get(offset)
                        if (b < 0) {
                            break
                        }
                        offset++
                        resultArr[resultPos++] = b.toInt().toChar()
                    }
                } else if (byte1 < -32) {
                    // A lead byte without enough following bytes inside limit throws
                    // InvalidProtocolBufferException rather than producing partial text.
                    if (offset >= limit) {
                        throw InvalidProtocolBufferException("Protocol message had invalid UTF-8.")
                    }
                    f.c(byte1, buffer.get(offset++), resultArr, resultPos++)
                } else if (byte1 < -16) {
                    if (offset >= limit - 1) {
                        throw InvalidProtocolBufferException("Protocol message had invalid UTF-8.")
                    }
                    f.d(byte1, buffer.get(offset++), buffer.get(offset++), resultArr, resultPos++)
                } else {
                    if (offset >= limit - 2) {
                        throw InvalidProtocolBufferException("Protocol message had invalid UTF-8.")
                    }
                    // The four-byte case receives resultPos without post-increment and then
                    // advances it by two, whereas the other forms advance by one.
                    f.b(byte1, buffer.get(offset++), buffer.get(offset++), buffer.get(offset++), resultArr, resultPos)
                    resultPos += 2
                }
            }
            // Only the first resultPos chars are used, so the unused tail of the array is dropped.
            return String(resultArr, 0, resultPos)
        }

        /**
         * Builds a description of a serial descriptor with its element descriptors
         */
        @JvmStatic
        fun describeSerialDescriptor(descriptor: kotlinx.serialization.descriptors.SerialDescriptor): String = buildString {
            // Element descriptors are described recursively and joined by commas inside angle
            // brackets, while a descriptor without elements gives just its serial name. Example:
            // serial name Pair with elements kotlin.Int and kotlin.String gives
            // Pair<kotlin.Int,kotlin.String>; the comma is added only between elements.
            append(descriptor.serialName)

            val elementsCount = descriptor.elementsCount
            if (elementsCount > 0) {
                append('<')

                for (i in 0..elementsCount - 1) {
                    append(describeSerialDescriptor(descriptor.getElementDescriptor(i)))
                    if (i < elementsCount - 1) {
                        append(',')
                    }
                }

                append('>')
            }
        }

        // Appends the serializers' serial names as a comma list in angle brackets after typeName.
        // An empty list still adds the brackets, so Box with no serializers gives Box<>.
        @JvmStatic
        fun typeNameWithSerializers(typeName: String, serializers: List<KSerializer<*>>): String {
            val builder = StringBuilder()
            builder.append(typeName)
            serializers.joinTo(builder, ",", "<", ">") { it.descriptor.serialName }
            return builder.toString()
        }

        // Returns true at the first paragraph style range whose item is a ParagraphStyle and for
        // which TextRanges.b accepts 0, the text length and that range's start and end. A null or
        // empty list gives false.
        @JvmStatic
        fun hasParagraphStyles(text: androidx.compose.ui.text.AnnotatedString): Boolean {
            val length = text.text.length
            val ranges: List<androidx.compose.ui.text.AnnotatedString.Range<*>>? = text.paragraphStyles
            if (ranges != null) {
                for (index in 0 until ranges.size) {
                    val range = ranges[index]
                    if (range.item is androidx.compose.ui.text.ParagraphStyle &&
                        androidx.compose.ui.text.TextRanges.b(0, length, range.start, range.end)) {
                        return true
                    }
                }
            }
            return false
        }

        // The when expression lists the PointerEvents constants without an else branch, so it must
        // cover every constant; a new constant needs its own value here before the code compiles.
        // The chosen number is stored as a view tag under important_for_interaction.
        @JvmStatic
        fun setImportantForInteraction(view: com.facebook.react.views.view.h, pointerEvents: PointerEvents) {
            val importantForInteraction = when (pointerEvents) {
                PointerEvents.AUTO -> 8
                PointerEvents.NONE -> 6
                PointerEvents.BOX_ONLY -> 12
                PointerEvents.BOX_NONE -> 2
            }
            view.setTag(com.facebook.react.R.id.important_for_interaction, importantForInteraction)
        }

        // Delegates entirely to JavaDescriptorVisibilities, so the mapping rules are those of that
        // class.
        @JvmStatic
        fun kotlin.reflect.jvm.internal.impl.descriptors.Visibility.toDescriptorVisibility(): kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility {
            return kotlin.reflect.jvm.internal.impl.load.java.JavaDescriptorVisibilities.toDescriptorVisibility(this)
        }

        // Bit 4 of defaultsMask replaces typeSystemContext with
        // SimpleClassicTypeSystemContext.INSTANCE, so with mask 4 the argument is ignored. With
        // the bit clear the argument must be non-null, or the !! throws NullPointerException; the
        // second flag passed on is fixed at true.
        @JvmStatic
        fun createTypeCheckerState(
            flag: Boolean,
            typeSystemContext: kotlin.reflect.jvm.internal.impl.types.checker.ClassicTypeSystemContext?,
            defaultsMask: Int
        ): kotlin.reflect.jvm.internal.impl.types.TypeCheckerState {
            val context = if ((defaultsMask and 4) != 0) {
                kotlin.reflect.jvm.internal.impl.types.checker.SimpleClassicTypeSystemContext.INSTANCE
            } else {
                typeSystemContext
            }
            return kotlin.reflect.jvm.internal.impl.types.checker.ClassicTypeCheckerStateKt.createClassicTypeCheckerState(
                flag,
                true,
                context!!,
                kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypePreparator.Default.INSTANCE,
                kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner.Default.INSTANCE
            )
        }

        // Throws NullPointerException with a fixed message for null and returns normally for any
        // other value.
        @JvmStatic
        fun checkProvidesNotNull(value: Any?) {
            if (value == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        // Returns index + 1 for index 0, 1 and 2, and 1 for any other index, including negatives:
        // index 1 gives 2, index 7 gives 1.
        @JvmStatic
        fun typeFromIndex(index: Int): Int {
            val values = intArrayOf(1, 2, 3)
            for (value in values) {
                if (value == 0) {
                    throw NullPointerException()
                }
                if (value - 1 == index) {
                    return value
                }
            }
            return 1
        }

        // Copies the receiver into a new LinkedHashMap and applies the other maps in argument
        // order, so later maps win on duplicate keys while each key keeps the position of its
        // first appearance. Example: {a=1, b=2}.mergeAll({b=3, c=4}) gives {a=1, b=3, c=4}, and
        // the receiver is not modified.
        @JvmStatic
        fun <K, V> Map<out K, V>.mergeAll(vararg otherMaps: Map<out K, V>): LinkedHashMap<K, V> {
            val result = LinkedHashMap<K, V>(this)
            for (other in otherMaps) {
                result.putAll(other)
            }
            return result
        }

        @JvmStatic
        @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
        fun configurePaint(
            paint: androidx.compose.ui.graphics.Paint,
            mode: Int,
            maskFilter: BlurMaskFilter?,
            defaultsMask: Int
        ): androidx.compose.ui.graphics.Paint {
            // Each defaultsMask bit swaps one argument for a fixed value: bit 2 sets blend mode 3,
            // bit 4 clears the mask filter, and bit 8 selects style 0 instead of 1, while the
            // color is always black. Example: mask 6 with mode 5 gives mode 3, no filter and style
            // 1.
            val color = androidx.compose.ui.graphics.Color.Black
            val resolvedMode = if ((defaultsMask and 2) != 0) 3 else mode
            val resolvedFilter = if ((defaultsMask and 4) != 0) null else maskFilter
            val style = if ((defaultsMask and 8) != 0) 0 else 1
            paint.color = color
            paint.blendMode = androidx.compose.ui.graphics.BlendMode(resolvedMode)
            paint.style = androidx.compose.ui.graphics.PaintingStyle(style)
            // The mask filter is applied through asFrameworkPaint, and the same paint object is
            // returned rather than a copy.
            paint.asFrameworkPaint().setMaskFilter(resolvedFilter)
            return paint
        }

        @JvmStatic
        fun InputStream.readBytesFully(): ByteArray {
            // The buffer starts at available() bytes or 8192, whichever is larger; available() is
            // only an estimate, and the output grows as more bytes arrive.
            val buffer = ByteArrayOutputStream(maxOf(8192, this.available()))
            copyToStream(buffer, 8192)
            return buffer.toByteArray()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun InputStream.copyToStream(out: OutputStream, bufferSize: Int): Long {
            // read returns -1 at end of stream, which ends the loop, and neither stream is closed
            // here. The result is the total copied: reads of 8192, 8192 and 3616 bytes return
            // 20000.
            val buffer = ByteArray(bufferSize)
            var bytes = read(buffer)
            var bytesCopied = 0L
            while (bytes >= 0) {
                out.write(buffer, 0, bytes)
                bytesCopied += bytes.toLong()
                bytes = read(buffer)
            }
            return bytesCopied
        }

        // Nests five f.g calls with shift amounts 1, 2, 4, 8 and 16 applied innermost first;
        // expand64To128 and expand64To128Shifted apply the same calls in the reverse order, 16
        // down to 1.
        @JvmStatic
        fun unshuffle(x: Long): Long {
            return f.g(
                16,
                f.g(8, f.g(4, f.g(2, f.g(1, x, 2459565876494606882L), 868082074056920076L), 67555025218437360L),
                    280375465148160L),
                4294901760L
            )
        }

        /**
         * Spreads the low 16 bits so that each occupies an even bit position
         */
        @JvmStatic
        fun expand16To32(x: Int): Int {
            // Each step moves groups of bits further apart until input bit k sits at bit 2k with a
            // zero between neighbours; the upper 16 input bits are discarded. Example: x = 3 stays
            // 3 through the first three masks, then (3 or 6) and 0x55555555 gives 5, bits 0 and 2;
            // 0xFFFF gives 0x55555555.
            var t = x and 0xffff
            t = (t or (t shl 8)) and 0xff00ff
            t = (t or (t shl 4)) and 0xf0f0f0f
            t = (t or (t shl 2)) and 0x33333333
            return (t or (t shl 1)) and 0x55555555
        }

        @JvmStatic
        fun expand32To64(x: Int): Long {
            val shuffled = f.f(f.f(f.f(f.f(x, 65280, 8), 15728880, 4), 202116108, 2), 572662306, 1)
            // The low 32 bits of the result take the even-position bits of shuffled, and the high
            // 32 bits take its odd-position bits shifted down by one, both masked with 0x55555555.
            return (((shuffled ushr 1).toLong() and 0x55555555L) shl 32) or (0x55555555L and shuffled.toLong())
        }

        @JvmStatic
        fun expand64To128(xs: LongArray, zs: LongArray, count: Int) {
            // Each input long yields two output longs at zs[2*index] and zs[2*index + 1], so zs
            // needs at least 2*count slots. The first keeps the even-position bits of the shuffled
            // value, the second its odd-position bits shifted right by one.
            var zsPos = 0
            for (index in 0 until count) {
                val shuffled = f.g(
                    1,
                    f.g(2, f.g(4, f.g(8, f.g(16, xs[index], 4294901760L), 280375465148160L), 67555025218437360L),
                        868082074056920076L),
                    2459565876494606882L
                )
                zs[zsPos] = shuffled and 0x5555555555555555L
                zs[zsPos + 1] = (shuffled ushr 1) and 0x5555555555555555L
                zsPos += 2
            }
        }

        @JvmStatic
        fun expand64To128Shifted(zsOffset: Int, x: Long, zs: LongArray) {
            val shuffled = f.g(
                1,
                f.g(2, f.g(4, f.g(8, f.g(16, x, 4294901760L), 280375465148160L), 67555025218437360L),
                    868082074056920076L),
                2459565876494606882L
            )
            // Unlike expand64To128, the mask is the complement, -0x5555555555555556L being the
            // bitwise inverse of 0x5555555555555555L, and the second word is shifted left. Both
            // words therefore keep odd bit positions, and only zs[zsOffset] and zs[zsOffset + 1]
            // are written.
            zs[zsOffset] = shuffled and -0x5555555555555556L
            zs[zsOffset + 1] = (shuffled shl 1) and -0x5555555555555556L
        }

        /**
         * Picks the font whose weight and italic flag are closest to the requested style
         */
        @JvmStatic
        fun findBestFont(fonts: Array<androidx.core.provider.FontsContractCompat.FontInfo>, style: Int): androidx.core.provider.FontsContractCompat.FontInfo? {
            // Bit 1 of style asks for weight 700 instead of 400 and bit 2 asks for italic. The
            // score counts weight distance twice plus one for an italic mismatch, so weight
            // outweighs slant. Example: style 3 scores a 700 upright font 1 and a 400 italic font
            // 600, picking the first; ties keep the earlier font, and an empty array gives null.
            val targetWeight = if ((style and 1) == 0) 400 else 700
            val italic = (style and 2) != 0
            var best: androidx.core.provider.FontsContractCompat.FontInfo? = null
            var bestScore = Int.MAX_VALUE
            for (font in fonts) {
                val score = Math.abs(font.weight - targetWeight) * 2 + (if (font.isItalic == italic) 0 else 1)
                if (best == null || bestScore > score) {
                    best = font
                    bestScore = score
                }
            }
            return best
        }

        @JvmStatic
        fun Fragment.findNavController(): androidx.navigation.NavController {
            // Walks from this fragment up through its parents and returns the first
            // NavHostFragment found, either the fragment itself or the primary navigation fragment
            // of its parent fragment manager.
            var findFragment: Fragment? = this
            while (findFragment != null) {
                if (findFragment is NavHostFragment) {
                    return findFragment.navController
                }
                val primaryNavFragment = findFragment.parentFragmentManager.primaryNavigationFragment
                if (primaryNavFragment is NavHostFragment) {
                    return primaryNavFragment.navController
                }
                findFragment = findFragment.parentFragment
            }
            // Without a NavHostFragment ancestor, the fragment's own view is searched, then a
            // DialogFragment's window decor view; failing both, IllegalStateException is thrown.
            val view = this.view
            if (view != null) {
                return androidx.navigation.Navigation.findNavController(view)
            }
            val dialogDecorView = (this as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView
                ?: throw IllegalStateException(
                    androidx.compose.ui.graphics.colorspace.r.i("Fragment ", this, " does not have a NavController set")
                )
            return androidx.navigation.Navigation.findNavController(dialogDecorView)
        }

        @JvmStatic
        fun videoSourceParamsFromMap(map: Map<*, *>?): VideoSourceParams {
            // Missing or wrongly typed entries fall back: uuid to an empty string, a missing or
            // blank experienceName to news, and positionMs to null. Any Number is accepted for
            // positionMs and widened to Double, and a null map gives all three defaults.
            val uuid = map?.get("uuid") as? String ?: ""
            val experienceName = (map?.get("experienceName") as? String)?.takeIf { !it.isBlank() } ?: "news"
            val positionMs = (map?.get("positionMs") as? Number)?.toDouble()
            return VideoSourceParams(uuid, experienceName, positionMs)
        }
    }

    /**
     * put returns a ConfigDataStore, so calls can be chained on the returned store.
     */
    abstract fun get(type: KClass<*>): Any?
    abstract fun put(type: KClass<*>, value: Any?): ConfigDataStore
    abstract fun handle(value: Int)
    abstract fun createFromFontFamilyEntry(context: Context, entry: androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry, resources: Resources, style: Int): Typeface?
    abstract fun createFromFontInfo(context: Context, fonts: Array<androidx.core.provider.FontsContractCompat.FontInfo>, style: Int): Typeface?

    open fun createFromFontInfoWithFallback(context: Context, fonts: List<*>, style: Int): Typeface? {
        // The base implementation always throws, so only subclasses that override it may receive
        // this call.
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    open fun createFromResourcesFontFile(context: Context, resources: Resources, id: Int, path: String, style: Int): Typeface? {
        // The font resource is copied to a temporary file and loaded from its path. A missing temp
        // file, a failed copy or a RuntimeException while loading gives null, and finally deletes
        // the temp file on every path once it exists, including success after the Typeface was
        // created.
        val file = androidx.core.graphics.TypefaceCompatUtil.getTempFile(context) ?: return null
        try {
            if (!androidx.core.graphics.TypefaceCompatUtil.copyToFile(file, resources, id)) {
                return null
            }

            return Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            file.delete()
        }
    }

    abstract fun encodeUtf8(string: String, byteArray: ByteArray, offset: Int, length: Int): Int

    open fun partialIsValidUtf8InBuffer(state: Int, index: Int, limit: Int, buffer: ByteBuffer): Int {
        return when {
            // Array-backed buffers are checked on their backing array, with index and limit
            // shifted by arrayOffset; arrayOffset 4, index 0 and limit 10 check array positions 4
            // up to 14. Direct buffers go to partialIsValidUtf8Direct, and any other buffer goes
            // to the companion's byte-wise partialIsValidUtf8.
            buffer.hasArray() -> {
                val offset = buffer.arrayOffset()
                partialIsValidUtf8InArray(state, buffer.array(), index + offset, offset + limit)
            }
            buffer.isDirect -> partialIsValidUtf8Direct(state, index, limit, buffer)
            else -> partialIsValidUtf8(state, index, limit, buffer)
        }
    }

    abstract fun partialIsValidUtf8InArray(state: Int, byteArray: ByteArray, index: Int, limit: Int): Int
    abstract fun partialIsValidUtf8Direct(state: Int, index: Int, limit: Int, buffer: ByteBuffer): Int

    @Throws(InvalidProtocolBufferException::class)
    abstract fun decodeUtf8Direct(buffer: ByteBuffer, index: Int, size: Int): String

    @Throws(InvalidProtocolBufferException::class)
    abstract fun decodeUtf8Array(index: Int, byteArray: ByteArray, size: Int): String
}
