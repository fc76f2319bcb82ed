package com.quatador.mobile.platform.phoenix.core

import android.webkit.WebResourceResponse
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.concurrent.CompletableFuture

/**
 * Answers the quick registration page's getgoogleaccount request: the answer goes to the page at
 * once ([response]), and its JSON body follows when the Google sign-in ends: the page's crumb
 * ("acrumb"), the account's headers and parameters, or the error's code and status.
 */
internal class GoogleAccountCallback(private val activity: QuickRegisterAccountActivity) :
    GoogleAccountProvider.AuthListener {
    private val body = CompletableFuture<String>()

    val response: WebResourceResponse
        get() = WebResourceResponse("application/json", "UTF-8", object : InputStream() {
            private val data by lazy { ByteArrayInputStream(body.get().toByteArray(Charsets.UTF_8)) }
            override fun read(): Int = data.read()
            override fun read(b: ByteArray, off: Int, len: Int): Int = data.read(b, off, len)
        })

    override fun onAuthResult(authRequest: AuthRequest) {
        body.complete(JSONObject().put("acrumb", activity.crumb)
            .put("headers", JSONObject(authRequest.headers))
            .put("params", JSONObject(authRequest.params)).toString())
    }

    override fun onAuthError(code: Int, status: String?) {
        body.complete(JSONObject().put("acrumb", activity.crumb).put("error", code).put("status", status).toString())
    }
}
