/*
 * Keeps one JSON config per namespace in an app-private file named nameSpace plus
 * CONFIG_FILE_SUFFIX, so nameSpace ads uses ads.namespaces. init must supply a Context first;
 * until then reads return null, existence checks return false, deletes return false and stores do
 * nothing. storeResponse writes the JSON text and readCachedData returns it. The file methods are
 * synchronized on the instance, and the no-argument deleteFile reaches the lock through
 * deleteFile(fileName).
 */
package com.valsatec.mobile.growth.verizonmediagrowth.cache

import android.content.Context
import com.yahoo.mobile.client.share.logging.Log
import org.json.JSONObject
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader

class LocalStore(val nameSpace: String) {
    private var mAppContext: Context? = null

    val configFileName: String
        get() = nameSpace + CONFIG_FILE_SUFFIX

    fun init(context: Context) {
        mAppContext = context
    }

    @Synchronized
    fun deleteFile(fileName: String): Boolean {
        val appContext = mAppContext ?: run {
            Log.j(TAG, "Failed to deleteFile: $fileName")
            return false
        }

        return appContext.deleteFile(fileName)
    }

    @Synchronized
    fun doesFileExist(fileName: String): Boolean {
        return mAppContext?.getFileStreamPath(fileName)?.exists() ?: false
    }

    @Synchronized
    fun readCachedData(): String? {
        var response: String? = null
        try {
            // With no context fin is null, so the block is skipped and null is returned; a missing
            // file is logged and also gives null.
            val fin = mAppContext?.openFileInput(configFileName)
            fin?.use {
                response = InputStreamReader(it, Charsets.UTF_8).readText()
            }
        } catch (ex: FileNotFoundException) {
            Log.d(TAG, "Error in readCachedData: " + ex.message)
        } catch (ex: Exception) {
            Log.d(TAG, "Error in readCachedData: " + ex.message)
        }
        return response
    }

    @Synchronized
    fun storeResponse(configJson: JSONObject?) {
        if (configJson == null) {
            return
        }
        try {
            // MODE_PRIVATE replaces any earlier file content, and the bytes are UTF-8, matching
            // the reader.
            mAppContext?.openFileOutput(configFileName, Context.MODE_PRIVATE)?.use {
                val jsonStr = configJson.toString()
                it.write(jsonStr.toByteArray())
            }
        } catch (ex: IOException) {
            Log.d(TAG, "Error in storeResponse: " + ex.message)
        }
    }

    fun deleteFile(): Boolean {
        val configFileName = configFileName
        return deleteFile(configFileName)
    }

    companion object {
        val TAG: String = javaClass.simpleName
        val CONFIG_FILE_SUFFIX = ".namespaces"
    }
}
