package ai.zalvilix.wire.common.api

import ai.zalvilix.wire.application.AppScope
import ai.zalvilix.wire.common.session.UserSession
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** One request to the social feed's API, made by [ApiRequestBuilder] and sent by [ApiClient.fetch]. */
class ApiRequest<T>(
    val session: UserSession,
    val method: Method,
    val path: String,
    val body: Any?,
    val responseClass: Class<out T>,
) {
    /** Told the outcome once the request is answered; null when no one waits for it. */
    var listener: ((ApiResponse<T>) -> Unit)? = null
        private set

    fun configure(listener: ((ApiResponse<T>) -> Unit)?) {
        this.listener = listener
    }

    /** Tells [onSuccess] the answer of a request that succeeds, [onError] why one fails. */
    fun listen(onSuccess: (T) -> Unit, onError: (ApiError) -> Unit) = configure { response ->
        when (response) {
            is ApiSuccess -> onSuccess(response.data)
            is ApiFailure -> onError(response.error)
        }
    }

    /** Also tells [onSuccess] the answer of a request that succeeds, [onError] why one fails, then [onFinish] that it ended. */
    fun observe(onSuccess: (T) -> Unit = {}, onError: (ApiError) -> Unit = {}, onFinish: () -> Unit = {}) {
        val before = listener
        configure { response ->
            before?.invoke(response)
            when (response) {
                is ApiSuccess -> onSuccess(response.data)
                is ApiFailure -> onError(response.error)
            }
            onFinish()
        }
    }

    /**
     * Sends the request while [fragment] lives, or while the app runs when there is none; its
     * listener hears the outcome on the main thread.
     */
    fun send(fragment: Fragment?) {
        (fragment?.lifecycleScope ?: AppScope).launch { ApiClient.fetch(this@ApiRequest) }
    }

    companion object {
        /** Starts a request for the user of [session], whose response class the caller sets. */
        @JvmStatic
        fun builder(session: UserSession): ApiRequestBuilder<Nothing> = ApiRequestBuilder(session)
    }
}

/** Builds an [ApiRequest] for the user of [session], whose success is read as [responseClass]. */
class ApiRequestBuilder<T>(private val session: UserSession, var responseClass: Class<out T>? = null) {
    private var method = Method.GET
    private var path = ""
    private var body: Any? = null

    fun method(method: Method) = apply { this.method = method }

    fun path(path: String) = apply { this.path = path }

    fun body(body: Any?) = apply { this.body = body }

    /** Reads a successful answer as [responseClass]. */
    fun <R> responseClass(responseClass: Class<R>): ApiRequestBuilder<R> = parseInto(responseClass)

    /** Reads a successful answer as [responseClass]. */
    fun <R> parseInto(responseClass: Class<R>): ApiRequestBuilder<R> =
        ApiRequestBuilder(session, responseClass).method(method).path(path).body(body)

    /** Reads a failed answer as [errorClass]; the API's errors all have the [EmptyError] form. */
    @Suppress("UNUSED_PARAMETER")
    fun parseErrorInto(errorClass: Class<EmptyError>) = this

    fun build(): ApiRequest<T> =
        ApiRequest(session, method, path, body, requireNotNull(responseClass) { "no response class was given" })
}
