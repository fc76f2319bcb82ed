package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.webkit.WebResourceResponse
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.HintRequest
import org.json.JSONObject
import java.io.ByteArrayInputStream

/**
 * The phone number picker of the registration screens: opens Play services' hint picker for a
 * phone number (request code 2777) and answers the page's getphonenumber request with the picked
 * number as JSON ({"phoneNumber": ...}).
 */
class PhoneNumberPickerFlow(private val activity: Activity) {

    /** The picker's intent. */
    @JvmField
    val pendingIntent: PendingIntent = Credentials.getClient(activity)
        .getHintPickerIntent(HintRequest.Builder().setPhoneNumberIdentifierSupported(true).build())

    @Throws(IntentSender.SendIntentException::class)
    fun launchPicker() {
        activity.startIntentSenderForResult(pendingIntent.intentSender, REQUEST_CODE, null, 0, 0, 0)
    }

    /** The answer while the picker is open: no number yet; the screen reloads the page once it has one. */
    fun awaitPhoneNumberResponse(): WebResourceResponse = jsonResponse(JSONObject())

    /** The answer when the picker could not open: an empty number. */
    fun createEmptyResponse(): WebResourceResponse = createPhoneNumberResponse("")

    /** The number that the picker's result carries; empty for another request or no pick. */
    fun getPhoneNumberFromResult(requestCode: Int, data: Intent?): String {
        if (requestCode != REQUEST_CODE || data == null) return ""
        val credential = data.getParcelableExtra<Credential>(Credential.EXTRA_KEY)
        return credential?.id ?: ""
    }

    companion object {
        const val REQUEST_CODE = 2777

        @JvmStatic
        fun createPhoneNumberResponse(phoneNumber: String?): WebResourceResponse =
            jsonResponse(JSONObject().put("phoneNumber", phoneNumber ?: ""))

        private fun jsonResponse(json: JSONObject): WebResourceResponse =
            WebResourceResponse("application/json", "UTF-8",
                ByteArrayInputStream(json.toString().toByteArray(Charsets.UTF_8)))
    }
}
