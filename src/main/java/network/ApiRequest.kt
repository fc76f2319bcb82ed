package network

import ai.zalvilix.wire.application.AppScope
import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.common.api.ApiError
import ai.zalvilix.wire.common.api.ApiFailure
import ai.zalvilix.wire.common.api.ApiResponse
import ai.zalvilix.wire.common.api.ApiSuccess
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.logging.EventLogger
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** The HTTP method of a request to the social feed's API. */
enum class HttpMethod { GET, POST }

/** Starts a request of [session]'s user to the social feed's API. */
fun apiRequest(session: UserSession): ApiRequestBuilder = ApiRequestBuilder(session)

/** Sends [this] request and waits for its outcome, which its success handler also hears. */
suspend fun ApiCall.await(): ApiResponse<Any?> = fetch(null)

/** Logs a failed request as the event [name] with its status and [params]. */
@Suppress("UNUSED_PARAMETER")
fun logApiError(error: ApiError, session: UserSession, name: String, params: Map<String, String>) {
    EventLogger.shared.logEvent(mapOf("status" to error.statusCode) + params, name)
}

/**
 * A request being set up: its path, method and JSON body, and the class its answer is read as
 * (the API's errors all have one form, whatever [errorClass] says).
 */
class ApiRequestBuilder(private val session: UserSession) {
    private var path = "/"
    private var body: Any? = null
    private val params = LinkedHashMap<String, String>()
    var method: HttpMethod? = null
    var responseClass: Class<*> = Any::class.java
    var errorClass: Class<*>? = null

    fun path(path: String) {
        this.path = path
    }

    fun method(method: HttpMethod) {
        this.method = method
    }

    fun responseClass(responseClass: Class<*>) {
        this.responseClass = responseClass
    }

    fun body(body: Any?) {
        this.body = body
    }

    /** Sets the field [name] of the request's JSON body, which a request without a body of its own sends; null leaves it out. */
    fun param(name: String, value: String?) {
        if (value != null) params[name] = value
    }

    fun build(): ApiCall = ApiCall(session, path, responseClass, method, body ?: params.takeIf { it.isNotEmpty() })
}

/**
 * A request that runs once [send] is called: the observers hear its start, its answer or
 * failure, and its end, on the main thread; a 401 answer also goes to the unauthorized handler.
 */
class ApiCall(
    private val session: UserSession,
    private val path: String,
    private val responseClass: Class<*>,
    private val method: HttpMethod? = null,
    private val body: Any? = null,
) {
    private var onUnauthorized: () -> Unit = {}
    private var onSuccess: (Any?) -> Unit = {}
    private var onError: (ApiError) -> Unit = {}
    private var onStart: () -> Unit = {}
    private var onFinish: () -> Unit = {}

    /** Also runs [block] when the request fails, after the observer that is set. */
    fun doOnError(block: (ApiError) -> Unit) {
        val observer = onError
        onError = { observer(it); block(it) }
    }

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

    /** Also tells [onSuccess] the answer of a request that succeeds, after the handlers already set. */
    @Suppress("UNCHECKED_CAST")
    fun <R> subscribe(onSuccess: (R) -> Unit) {
        val handlers = this.onSuccess
        this.onSuccess = { handlers(it); onSuccess(it as R) }
    }

    /** Sends the request while [fragment] lives. */
    fun execute(fragment: Fragment) {
        fragment.lifecycleScope.launch { fetch(null) }
    }

    /** Tells [onSuccess], when given, the answer of a request that succeeds. */
    fun handle(onSuccess: ((Any?) -> Unit)?) {
        this.onSuccess = onSuccess ?: {}
    }

    /** Sends the request in the background; [callback], when given, hears the outcome. */
    fun enqueue(callback: ((ApiResponse<Any?>) -> Unit)?) {
        AppScope.launch { fetch(null).also { callback?.invoke(it) } }
    }

    /** Sends the request; [body], when given, goes as its JSON body. */
    fun send(body: Any?) {
        AppScope.launch {
            onStart()
            fetch(body)
            onFinish()
        }
    }

    internal suspend fun fetch(body: Any?): ApiResponse<Any?> {
        val sent = body ?: this.body
        val name = method?.name ?: if (sent == null) "GET" else "POST"
        val response = ApiClient.send<Any?>(name, path, sent, responseClass, session.authToken)
        when (response) {
            is ApiSuccess -> onSuccess(response.data)
            is ApiFailure -> {
                if (response.error.statusCode == 401) onUnauthorized()
                onError(response.error)
            }
        }
        return response
    }
}
