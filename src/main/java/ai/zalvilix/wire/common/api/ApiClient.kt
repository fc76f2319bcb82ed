package ai.zalvilix.wire.common.api

import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.logging.EventLogger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.time.Instant
import java.util.Date
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends the social feed's requests to its API, whose address is the setting servers.wire.url,
 * with JSON bodies both ways; a response outside 2xx is a failure carrying its [EmptyError].
 */
object ApiClient {
    private val http = OkHttpClient()

    @JvmStatic
    val moshi: Moshi = Moshi.Builder().add(Date::class.java, IsoDateAdapter.nullSafe()).addLast(KotlinJsonAdapterFactory()).build()

    /** Sends [body] to [path] and reads the answer as [responseClass]. */
    @JvmStatic
    suspend fun <T> post(path: String, body: Any, responseClass: Class<T>): ApiResponse<T> =
        send("POST", path, body, responseClass, null)

    /**
     * Sends a [method] request for [path], with [body] as JSON when given (a form or file body as
     * it is; a POST without one sends an empty JSON object) and the user's [token]
     * when signed in, and reads the answer as [responseClass].
     */
    @JvmStatic
    suspend fun <T> send(method: String, path: String, body: Any?, responseClass: Class<out T>, token: String?): ApiResponse<T> =
        withContext(Dispatchers.IO) {
            val base = System.getProperty("servers.wire.url")
                ?: return@withContext ApiFailure<T>(ApiError(0, null, IllegalStateException("servers.wire.url is not set")))
            val requestBody = body as? RequestBody
                ?: (body ?: if (method == "POST") emptyMap<String, Any>() else null)
                    ?.let { moshi.adapter(Any::class.java).toJson(it).toRequestBody("application/json".toMediaType()) }
            val request = Request.Builder()
                .url(base.trimEnd('/') + path)
                .method(method, requestBody)
                .apply { if (token != null) header("Authorization", "Bearer $token") }
                .build()
            try {
                http.newCall(request).execute().use { response ->
                    val text = response.body?.string().orEmpty()
                    if (response.isSuccessful) {
                        ApiSuccess(moshi.adapter(responseClass).fromJson(text)!!)
                    } else {
                        ApiFailure(ApiError(response.code, runCatching { moshi.adapter(EmptyError::class.java).fromJson(text) }.getOrNull()))
                    }
                }
            } catch (e: Exception) {
                ApiFailure(ApiError(0, null, e))
            }
        }

    /** Starts a request for the user of [session]. */
    @JvmStatic
    fun request(session: UserSession): ApiRequestBuilder<Nothing> = ApiRequestBuilder(session, null)

    /** Starts a request for the user of [session], whose response class the caller sets. */
    @JvmStatic
    fun newRequest(session: UserSession): ApiRequestBuilder<Any> = ApiRequestBuilder(session)

    /** Sends [request] with its user's token and tells its listener the outcome. */
    @JvmStatic
    suspend fun <T> fetch(request: ApiRequest<T>): ApiResponse<T> =
        send(request.method.name, request.path, request.body, request.responseClass, request.session.authToken)
            .also {
                if (it is ApiFailure && it.error.statusCode == 401) request.onUnauthorized()
                request.listener?.invoke(it)
            }

    /** Sends [request] as [fetch] does. */
    @JvmStatic
    suspend fun <T> execute(request: ApiRequest<T>): ApiResponse<T> = fetch(request)

    /** Logs a failed request as the event [name] with its status. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun logError(error: ApiError, session: UserSession, name: String) {
        EventLogger.shared.logEvent(mapOf("status" to error.statusCode), name)
    }
}

/** Reads and writes the API's dates, ISO 8601 instants such as 2026-01-02T10:00:00Z. */
private object IsoDateAdapter : JsonAdapter<Date>() {
    override fun fromJson(reader: JsonReader): Date = Date.from(Instant.parse(reader.nextString()))

    override fun toJson(writer: JsonWriter, value: Date?) {
        writer.value(value?.toInstant()?.toString())
    }
}
