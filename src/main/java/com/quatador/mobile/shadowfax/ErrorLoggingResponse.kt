/*
 * Holds one failed request's error code, event name, params and message as mutable fields.
 */
package com.quatador.mobile.shadowfax

class ErrorLoggingResponse {
    @IRequestCallback.RequestErrorCode
    var requestErrorCode: Int = 0

    var eventName: String = ""

    var params: MutableMap<String, String> = mutableMapOf()

    var errorMsg: String = ""

}
