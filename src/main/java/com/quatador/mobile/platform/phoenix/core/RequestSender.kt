package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import org.json.JSONObject

/** Posts a JSON request to the sign-in server for an account: device headers, and its access token when it has one. */
class RequestSender {
    fun send(context: Context, username: String, url: String, body: JSONObject, callback: AccountNetworkApi.ResponseCallback) {
        val manager = AuthManager.getInstance(context) as AuthManager
        val headers = DeviceUtils.DeviceHeaders.getHeaders(context, manager.getDeviceSecret())
        headers["Content-Type"] = "application/json"
        manager.getAccount(username)?.getAttribute("access_token")?.let { headers["Authorization"] = "Bearer $it" }
        AccountNetworkApi.getInstance(context).post(context, url, headers, body.toString(), callback)
    }
}
