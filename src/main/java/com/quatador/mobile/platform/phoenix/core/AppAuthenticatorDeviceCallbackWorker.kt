package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Tells the sign-in server that the user who came from a desktop session's app link has signed
 * in on this device (the desktop session id and user name), retried by WorkManager on failure.
 */
class AppAuthenticatorDeviceCallbackWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val username = inputData.getString(KEY_USERNAME) ?: return Result.failure()
        val sessionId = inputData.getString(KEY_SESSION_ID) ?: return Result.failure()
        val body = AppVersionUtils.toQueryString(mapOf("username" to username, "desktopSessionID" to sessionId))
        val url = "https://" + AuthConfig.getAuthServerHost(applicationContext) + "/phoenix/v1/device/callback"
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            DeviceUtils.DeviceHeaders.getHeaders(applicationContext, null).forEach { (k, v) -> connection.setRequestProperty(k, v) }
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            if (connection.responseCode in 200..299) Result.success() else Result.retry()
        } catch (e: IOException) {
            Result.retry()
        } finally {
            connection?.disconnect()
        }
    }

    companion object {
        private const val KEY_USERNAME = "username"
        private const val KEY_SESSION_ID = "desktopSessionID"

        @JvmStatic
        fun enqueue(context: Context, username: String, sessionId: String) {
            val data = Data.Builder().putString(KEY_USERNAME, username).putString(KEY_SESSION_ID, sessionId).build()
            WorkManager.getInstance(context).enqueue(
                OneTimeWorkRequest.Builder(AppAuthenticatorDeviceCallbackWorker::class.java).setInputData(data).build()
            )
        }
    }
}
