package network

import ai.zalvilix.wire.application.AppScope
import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.common.api.ApiError
import ai.zalvilix.wire.common.api.ApiFailure
import ai.zalvilix.wire.common.api.ApiSuccess
import ai.zalvilix.wire.common.session.UserSession
import kotlinx.coroutines.launch

/** Starts a GET request of [session]'s user to the social feed's API. */
fun apiRequest(session: UserSession): ApiRequestBuilder = ApiRequestBuilder(session)

/** A request being set up: its path and the class its answer is read as. */
class ApiRequestBuilder(private val session: UserSession) {
    private var path = "/"
    var responseClass: Class<*> = Any::class.java

    fun path(path: String) {
        this.path = path
    }

    fun build(): ApiCall = ApiCall(session, path, responseClass)
}

/**
 * A request that runs once [send] is called: the observers hear its start, its answer or
 * failure, and its end, on the main thread; a 401 answer also goes to the unauthorized handler.
 */
class ApiCall(private val session: UserSession, private val path: String, private val responseClass: Class<*>) {
    private var onUnauthorized: () -> Unit = {}
    private var onSuccess: (Any?) -> Unit = {}
    private var onError: (ApiError) -> Unit = {}
    private var onStart: () -> Unit = {}
    private var onFinish: () -> Unit = {}

    fun handleErrors(onUnauthorized: () -> Unit) {
        this.onUnauthorized = onUnauthorized
    }

    @Suppress("UNCHECKED_CAST")
    fun <R> observe(onSuccess: (R) -> Unit, onError: (ApiError) -> Unit, onStart: () -> Unit, onFinish: () -> Unit) {
        this.onSuccess = { onSuccess(it as R) }
        this.onError = onError
        this.onStart = onStart
        this.onFinish = onFinish
    }

    /** Sends the request; [body], when given, goes as its JSON body. */
    fun send(body: Any?) {
        AppScope.launch {
            onStart()
            when (val response = ApiClient.send(if (body == null) "GET" else "POST", path, body, responseClass, session.authToken)) {
                is ApiSuccess -> onSuccess(response.data)
                is ApiFailure -> {
                    if (response.error.statusCode == 401) onUnauthorized()
                    onError(response.error)
                }
            }
            onFinish()
        }
    }
}
