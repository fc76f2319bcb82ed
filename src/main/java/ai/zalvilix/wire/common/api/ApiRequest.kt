package ai.zalvilix.wire.common.api

import ai.zalvilix.wire.application.AppScope
import ai.zalvilix.wire.common.session.UserSession
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.net.URLEncoder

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

    /** Told when the API answers 401, before the listener. */
    internal var onUnauthorized: () -> Unit = {}
        private set

    private var onStart: () -> Unit = {}

    fun configure(listener: ((ApiResponse<T>) -> Unit)? = this.listener) {
        this.listener = listener
    }

    /** Also tells [onSuccess] the answer of a request that succeeds, [onError] why one fails, after the handlers already set. */
    fun listen(onSuccess: (T) -> Unit, onError: (ApiError) -> Unit = {}) = observe(onSuccess, onError)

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
     * Also tells [onSuccess] the answer (read as [R]) of a request that succeeds, [onError] why one
     * fails and [onFinish] that it ended; [onStart] hears that it is sent.
     */
    @Suppress("UNCHECKED_CAST")
    fun <R> observe(onSuccess: (R) -> Unit, onError: (ApiError) -> Unit, onStart: () -> Unit, onFinish: () -> Unit) {
        this.onStart = onStart
        observe({ onSuccess(it as R) }, onError, onFinish)
    }

    /** Also tells [onSuccess] the answer (read as [R]) of a request that succeeds, after the handlers already set. */
    @Suppress("UNCHECKED_CAST")
    fun <R> subscribe(onSuccess: (R) -> Unit) = observe(onSuccess = { onSuccess(it as R) })

    /** Also tells [onSuccess] the answer of a request that succeeds, after the handlers already set. */
    fun addListener(onSuccess: (T) -> Unit) = observe(onSuccess = onSuccess)

    /** Tells [onSuccess], when given, the answer of a request that succeeds. */
    fun handle(onSuccess: ((T) -> Unit)?) {
        if (onSuccess != null) observe(onSuccess = onSuccess)
    }

    /** Also runs [block] when the request fails, after the handlers already set. */
    fun doOnError(block: (ApiError) -> Unit) = observe(onError = block)

    /** Also runs [cacheRollback] when the request fails, after the handlers already set. */
    fun withCallbacks(cacheRollback: ai.zalvilix.wire.api.CacheRollback) = observe(onError = { cacheRollback.rollback() })

    /** Runs [onUnauthorized] when the API answers 401 (the user's sign-in is no longer valid). */
    fun handleErrors(onUnauthorized: () -> Unit) {
        this.onUnauthorized = onUnauthorized
    }

    /**
     * Sends the request while [fragment] lives, or while the app runs when there is none; its
     * listener hears the outcome on the main thread.
     */
    fun send(fragment: Fragment?) {
        (fragment?.lifecycleScope ?: AppScope).launch {
            onStart()
            ApiClient.fetch(this@ApiRequest)
        }
    }

    /** Sends the request while [fragment] lives. */
    fun execute(fragment: Fragment) = send(fragment)

    /** Sends the request while [fragment] lives. */
    fun start(fragment: Fragment) = send(fragment)

    /**
     * Sends the request while the app runs, after telling [onLoading]; [onSuccess] hears the
     * answer, [onPermanentError] why it failed, until [scopedToLifecycleOwner]'s owner ends.
     */
    fun executeAsync(onLoading: () -> Unit, onPermanentError: (ApiError, Throwable?) -> Unit, onSuccess: (T) -> Unit) {
        onLoading()
        observe(onSuccess = onSuccess, onError = { onPermanentError(it, it.cause) })
        job = AppScope.launch { ApiClient.fetch(this@ApiRequest) }
    }

    /** Stops the request when [owner] is destroyed. */
    fun scopedToLifecycleOwner(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) job?.cancel() })
    }

    private var job: Job? = null

    /** Sends the request while the app runs; [callback], when given, hears the outcome. */
    fun enqueue(callback: ((ApiResponse<T>) -> Unit)?) {
        AppScope.launch { ApiClient.fetch(this@ApiRequest).also { callback?.invoke(it) } }
    }

    /** Sends the request and waits for its outcome, which its listener also hears. */
    suspend fun await(): ApiResponse<T> = ApiClient.fetch(this)

    /** Also tells [onSuccess] the answer of a request that succeeds, once it is sent. */
    @JvmName("enqueueOnSuccess")
    fun enqueue(onSuccess: (T) -> Unit) = observe(onSuccess = onSuccess)

    companion object {
        /** Starts a request for the user of [session], whose response class the caller sets. */
        @JvmStatic
        fun builder(session: UserSession): ApiRequestBuilder<Nothing> = ApiRequestBuilder(session)
    }
}

/** Builds a request for the user of [session] by [block], whose success is read as [T] and failure as [E]. */
inline fun <reified T, reified E> newRequest(session: UserSession, block: ApiRequestBuilder<T>.() -> Unit): ApiRequest<T> =
    ApiRequestBuilder<T>(session, T::class.java).apply { errorClass = E::class.java }.apply(block).build()

/** Sends [this] request and waits for its outcome, which its listener also hears. */
suspend fun <T> ApiRequest<T>.await(): ApiResponse<T> = ApiClient.fetch(this)

/**
 * Builds an [ApiRequest] for the user of [session], whose success is read as [responseClass]
 * (the API's errors all have the [EmptyError] form, whatever [errorClass] says); a request that
 * names no [responseClass] reads its answer as an [EmptyResponse].
 */
class ApiRequestBuilder<T>(private val session: UserSession, var responseClass: Class<out T>? = null) {
    var method = Method.GET
    var errorClass: Class<*>? = null
    private var path = ""
    private var body: Any? = null
    private val params = LinkedHashMap<String, String>()
    private val query = LinkedHashMap<String, String>()

    fun method(method: Method) = apply { this.method = method }

    fun path(path: String) = apply { this.path = path }

    fun url(path: String) = path(path)

    fun setPath(path: String) = path(path)

    fun urlPath(path: String) = path(path)

    /** Makes a GET request for [path]. */
    fun get(path: String) = method(Method.GET).path(path)

    /** Adds [name]=[value] to the request's address. */
    fun parameter(name: String, value: String) = apply { query[name] = value }

    fun body(body: Any?) = apply { this.body = body }

    /** Sets the field [name] of the request's JSON body, which a request without a body of its own sends; null leaves it out. */
    fun param(name: String, value: String?) = apply { if (value != null) params[name] = value }

    /** Reads a successful answer as [responseClass]; this builder then builds requests of [R]. */
    fun <R> responseClass(responseClass: Class<R>): ApiRequestBuilder<R> = parseInto(responseClass)

    /** Reads a successful answer as [responseClass]; this builder then builds requests of [R]. */
    @Suppress("UNCHECKED_CAST")
    fun <R> parseInto(responseClass: Class<R>): ApiRequestBuilder<R> =
        (this as ApiRequestBuilder<R>).also { it.responseClass = responseClass }

    /** Reads a successful answer as [responseClass] and a failed one as [errorClass] (the API's errors all have the [EmptyError] form). */
    fun <R> responseTypes(responseClass: Class<R>, errorClass: Class<*>): ApiRequestBuilder<R> =
        parseInto(responseClass).also { it.errorClass = errorClass }

    /** Reads a failed answer as [errorClass]; the API's errors all have the [EmptyError] form. */
    fun errorClass(errorClass: Class<*>) = apply { this.errorClass = errorClass }

    /** Reads a failed answer as [errorClass]; the API's errors all have the [EmptyError] form. */
    fun parseErrorInto(errorClass: Class<EmptyError>) = apply { this.errorClass = errorClass }

    fun build(): ApiRequest<T> = ApiRequest(
        session, method,
        path + query.entries.joinToString("&", if (query.isEmpty()) "" else "?") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") },
        body ?: params.takeIf { it.isNotEmpty() },
        @Suppress("UNCHECKED_CAST") (responseClass ?: EmptyResponse::class.java as Class<out T>),
    )
}
