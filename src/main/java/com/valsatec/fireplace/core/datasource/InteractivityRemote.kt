/*
 * Fetches interactive experiences, their vote totals and per-item results from a remote service,
 * and saves or clears a user's selections. Every request goes through apiCall, which turns HTTP
 * responses and the exceptions it catches into an ApiResult; safeApiCall reduces that result to a
 * value or null. The experience fetch, the save and the clear run inside runWithRetry, which waits
 * with back-off between tries and asks the cookie provider for a refresh when an AuthException
 * escapes the block. The results, save and clear calls need cookies plus a crumb, which is fetched
 * once and cached until clearCrumb. The crumb and cookiesRefreshed fields are shared by every call
 * on the instance, including the background launches.
 */
package com.valsatec.fireplace.core.datasource

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.valsatec.fireplace.core.config.FireplaceEnvironment
import com.valsatec.fireplace.core.datamodel.DataFetchError
import com.valsatec.fireplace.core.datamodel.DataFetchState
import com.valsatec.fireplace.core.datamodel.Experience
import com.valsatec.fireplace.core.datamodel.InteractiveExperience
import com.valsatec.fireplace.core.datamodel.InteractivityResults
import com.valsatec.fireplace.core.datasource.interfaces.IInteractivityRemote
import com.valsatec.fireplace.core.interfaces.ICookieProvider
import com.valsatec.fireplace.core.remote.ApiAccessType
import com.valsatec.fireplace.core.remote.ApiResult
import com.valsatec.fireplace.core.remote.RemoteApiProvider
import com.valsatec.fireplace.core.remote.interfaces.ApiProvider
import com.valsatec.fireplace.core.tracking.FireplaceAnalytics
import com.valsatec.fireplace.core.tracking.interfaces.AnalyticsTracker
import java.io.IOException
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Direct communication with the remote interactivity platform service.
 *
 * @param cookieProvider cookie manager
 * @param remoteService a wrapper to create remote service with environment and access type
 * @param analytics instantiation requires analytics for tracking response time
 */
internal class InteractivityRemote(cookieProvider: ICookieProvider, remoteService: RemoteApiProvider,
                                   analytics: FireplaceAnalytics, environment: FireplaceEnvironment) :
        IInteractivityRemote {
    private val analytics: AnalyticsTracker = analytics
    private var environment: FireplaceEnvironment = environment
    /**
     * Cached crumb; null means the next getCrumb fetches it again, and a failed fetch leaves it
     * null.
     */
    private var crumb: String? = null
    /**
     * Set when an AuthException triggers a refresh. While it is true, every runWithRetry loop
     * skips its block. Each runWithRetry clears it when it returns.
     */
    private var cookiesRefreshed: Boolean = false
    /**
     * Held weakly, so once the provider is collected, getCookies returns null and no cookie
     * refresh can be requested.
     */
    private val cookieProvider: WeakReference<ICookieProvider> = WeakReference(cookieProvider)
    private val remoteService: ApiProvider = remoteService
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * Handed to the provider on each refresh request.
     */
    private val cookieRefreshCallback: CookieRefreshCallback = CookieRefreshCallback(this)

    /**
     * Each request reads the environment when it runs, so later calls use the new value; the
     * cached crumb is kept.
     */
    override fun setEnvironment(environment: FireplaceEnvironment) {
        this.environment = environment
    }

    /**
     * Fetches experience data from remote service.
     *
     * @param id experience id
     */
    override suspend fun getExperienceById(id: String): InteractiveExperience {
        // Starts in its default state and gets its state, error and data filled in below.
        val result = InteractiveExperience()
        var apiResult: ApiResult<Experience>? = null
        // apiCall catches IOException, APIException and AuthException itself, so none of these
        // reach runWithRetry and the block normally finishes on its first try.
        runWithRetry(2) {
            // The true/false pair brackets the request for response-time tracking.
            analytics.trackQuestionApiTime(id, true)
            apiResult = apiCall(API_DESC) {
                remoteService.getApi(environment, ApiAccessType.RO).getInteractiveExperienceByIdAsync(id).await()
            }
            analytics.trackQuestionApiTime(id, false)
        }
        // apiResult stays null only when the block never ran, for example when another run had set
        // cookiesRefreshed. Every loop round then skips the block and the 600 branch below is
        // taken.
        apiResult?.let {
            when (it) {
                is ApiResult.Success -> {
                    val experience = it.value
                    // A null value counts as invalid; otherwise validateData returns null when the
                    // data is valid and returns a message when it is not.
                    val errorMessage = if (experience != null) experience.validateData() else INVALID_RESPONSE
                    if (errorMessage != null) {
                        result.state = DataFetchState.ERROR
                        result.error = DataFetchError(errorCode = 601, errorMessage = "Data Validation Error")
                        analytics.trackQuestionInvalid(id, errorMessage)
                    } else {
                        // getInteractivityResults returns an empty map when cookies or crumb are
                        // missing and absorbs request errors, so the experience is still marked
                        // DONE with no results.
                        runWithRetry(2) {
                            result.experience = experience!!
                            result.state = DataFetchState.DONE
                            result.interactivityResultsMap = getInteractivityResults(experience)
                        }
                    }
                }

                is ApiResult.Error -> {
                    // The code is the HTTP status, 600 for an IOException, or the code carried by
                    // an auth or API exception.
                    result.state = DataFetchState.ERROR
                    result.error = DataFetchError(errorCode = it.code, errorMessage = it.message)
                }
            }
        } ?: run {
            // Uses the same 600 code and message that apiCall gives an IOException.
            result.state = DataFetchState.ERROR
            result.error = DataFetchError(errorCode = 600, errorMessage = "Network Connection Error")
        }

        return result
    }

    /**
     * Fetching total votes for an experience
     * @param experience experience id
     * @return long: total vote count
     */
    override suspend fun getInteractivityResultsTotalVotes(experience: String?): Long {
        // A null or empty id skips the request and returns 0.
        experience?.let {
            if (it.isNotEmpty()) {
                safeApiCall("Error Fetching Votes") {
                    remoteService.getApi(environment, ApiAccessType.RO)
                            .getInteractivityResultsVotesAsync(it).await()
                }?.let {
                    // Only the first top-level key is read. For
                    // {"q1":{"selectionCounts":{"a":3,"b":5}}} the loop below sums 3 + 5 = 8.
                    val itemsJsonObj = it.keySet().firstOrNull()?.let { key -> it[key]?.asJsonObject }
                    if (itemsJsonObj?.has(SELECTION_COUNTS) == true) {
                        val selections = itemsJsonObj[SELECTION_COUNTS].asJsonObject
                        return selections.keySet().sumOf { selections[it].asLong }
                    }
                }
            }
        }

        // Reached when the request fails or the first item has no selectionCounts.
        return 0
    }

    /**
     * Fetches interactivity results for a given experience
     * @param experience experience object
     * @return hashmap of interactivity results. key is item id
     */
    override suspend fun getInteractivityResults(experience: Experience?): HashMap<String, InteractivityResults> {
        // With missing or blank cookies the method returns before any timing is tracked.
        val cookies = getCookies()
        if (cookies.isNullOrBlank()) {
            return HashMap()
        }
        // May block this thread while the crumb is fetched.
        val crumb = getCrumb(cookies)
        if (crumb.isNullOrEmpty() || experience == null || experience.experienceId.isBlank()) return HashMap()

        analytics.trackResultsApiTime(experience.experienceId, true)
        val response: JsonObject? = safeApiCall("Error fetching interactivity results") {
            remoteService.getApi(environment, ApiAccessType.RO)
                    .getInteractivityResultsWithResponseAsync(cookies, crumb, experience.experienceId)
                    .await()
        }
        analytics.trackResultsApiTime(experience.experienceId, false)

        // Keyed by itemId.orEmpty(), so items with a null id all land under the empty key, and the
        // last one wins.
        val interactivityMap = hashMapOf<String, InteractivityResults>()
        if (response != null) {
            // Every item gets an entry. An item absent from the response gets empty counts and
            // selections.
            experience.experienceData.items?.forEach {
                val optionsMap = hashMapOf<String, Int>()
                val userSelectionIds = mutableListOf<String>()
                val prgItemId = it.itemId

                (response.get(prgItemId) as JsonObject?)?.let { itemObj ->
                    val selectionCounts = itemObj.get(SELECTION_COUNTS) as JsonObject
                    val userSelections: JsonArray = itemObj.get(USER_SELECTIONS) as JsonArray
                    it.selectableItems?.forEach { selectableItem ->
                        val count = selectionCounts.get(selectableItem.selectableItemId)?.asInt ?: 0
                        userSelections.forEach { selectionId ->
                            if (selectionId.asString == selectableItem.selectableItemId) {
                                // Added once per matching entry, so a repeated id in
                                // userSelections is added more than once.
                                userSelectionIds.add(selectableItem.selectableItemId)
                            }
                        }
                        // Options missing from selectionCounts are stored as 0. With counts
                        // {"x":4}, selections ["x"] and options x and y, the result is {x:4, y:0}
                        // with selections [x].
                        optionsMap[selectableItem.selectableItemId] = count
                    }
                }

                interactivityMap[it.itemId.orEmpty()] = InteractivityResults(it.itemId, optionsMap, userSelectionIds)
            }
        }

        return interactivityMap
    }

    /** Generic api call method to handle api exceptions */
    private suspend fun <T : Any> apiCall(apiDesc: String, func: suspend () -> Response<T>): ApiResult<T> {
        return try {
            val response = func.invoke()

            // Any status outside 2xx goes to this branch.
            if (!response.isSuccessful) {
                val exception = IOException("Oops .. Something went wrong due to  $apiDesc")
                val result = ApiResult.Error(
                        code = response.code(),
                        message = response.message(),
                        cause = exception
                )
                // A 401, 402 or 403 becomes AuthException, which the catch below turns into
                // ApiResult.Error. Any other code is returned as the `result` built above.
                when (response.code()) {
                    in 401..403 -> throw AuthException(response.code())
                    else -> result
                }
            } else {
                // A successful response without a body is returned as an error with its code.
                response.body()?.let { ApiResult.Success(it) } ?: ApiResult.Error(
                        code = response.code(),
                        message = INVALID_RESPONSE,
                        cause = IOException("Oops .. Something went wrong due to  $apiDesc")
                )
            }
        } catch (exception: IOException) {
            // Besides transport failures, this also covers IOExceptions thrown inside func.
            ApiResult.Error(
                    code = 600,
                    message = "Network Connection Error",
                    cause = IOException("Oops .. Something went wrong due to  $apiDesc")
            )
        } catch (exception: APIException) {
            // Reached only if func itself throws APIException.
            ApiResult.Error(
                    code = exception.errorCode,
                    message = exception.message,
                    cause = exception
            )
        } catch (exception: AuthException) {
            // Also catches the AuthException thrown above, so callers receive an Error carrying
            // the 401 to 403 code and never the exception.
            ApiResult.Error(
                    code = exception.error,
                    message = exception.message,
                    cause = exception
            )
        }
    }

    /** Generic safe api call used for non interactivity api */
    private suspend fun <T : Any> safeApiCall(apiDesc: String, func: suspend () -> Response<T>): T? {
        // Drops the error details, so callers only see null.
        return when (val result = apiCall(apiDesc, func)) {
            is ApiResult.Success -> result.value
            is ApiResult.Error -> null
        }
    }

    /** Use synchronized because this method gets called from multiple suspend functions */
    @Synchronized
    private fun getCrumb(cookieString: String): String? {
        // The monitor is held and the calling thread blocked until the request ends, so concurrent
        // callers wait and then reuse the cached value. A blank body is cached as it is.
        if (null == crumb) {
            runBlocking {
                withContext(ioDispatcher) {
                    val crumbRespBody: ResponseBody? =
                            safeApiCall("Error fetching crumb") {
                                remoteService.getApi(environment, ApiAccessType.RO).getCrumbAsync(cookieString).await()
                            }
                    crumb = crumbRespBody?.string()
                }
            }
        }
        return crumb
    }

    /** Retries the block with exponential back-off, starting at 500 ms and stopping past 5000 ms. */
    private suspend fun <T> runWithRetry(times: Int, block: suspend () -> T) {
        // With times = 2 the block fails, waits 500 ms, fails again, then waits 1000 ms before the
        // loop exits. When cookiesRefreshed stays set, trial never grows and the loop ends on the
        // delay cap after waits of 500, 1000, 2000 and 4000 ms.
        var succeeded = false
        var trial = 0
        var currentDelay: Long = 500
        val maxDelay: Long = 5000

        // Ends on success, after times tries, or once the delay would exceed 5000 ms.
        while (trial < times && !succeeded && currentDelay <= maxDelay) {
            // the block is skipped once a cookie refresh has been requested
            if (!cookiesRefreshed) {
                try {
                    trial++
                    block()
                    succeeded = true
                } catch (throwable: AuthException) {
                    //if cookie is invalid refresh cookie
                    if (cookiesRefreshed.not()) {
                        // Set before the refresh request, so each run requests at most one
                        // refresh.
                        cookiesRefreshed = true
                        cookieProvider.get()?.refreshCookies(cookieRefreshCallback)
                    }
                } catch (throwable: APIException) {
                    //no-op
                }
            }

            // The wait also follows the last failed try.
            if (!succeeded) {
                delay(currentDelay)
                currentDelay = (currentDelay * 2.0).toLong() // exponential back-off
            }
        }
        // A refresh requested here holds off only this run's remaining rounds; later calls go out
        // again with the cookies the provider then gives.
        cookiesRefreshed = false
    }

    /** Clear crumb whenever need to be forcefully fetch again */
    override fun clearCrumb() {
        // Forces the next getCrumb call to fetch a new crumb.
        crumb = null
    }

    /**
     * Save user response
     * @param selectedItems list of user responses
     */
    override fun saveUserResponse(selectedItems: List<String>) {
        // Runs in the background on GlobalScope, so the caller gets no result or error.
        GlobalScope.launch (ioDispatcher) {
            runWithRetry(3) {
                // With blank cookies or an empty crumb the block returns without a request, which
                // counts as success, so no retry follows.
                getCookies()?.takeIf { it.isNotBlank() }?.let { cookies: String ->
                    getCrumb(cookies)?.takeIf { it.isNotEmpty() }?.let {
                        val saveResult = apiCall("Error while saving user response") {
                            remoteService.getApi(environment, ApiAccessType.RW)
                                    .saveUserResponseAsync(cookies, it, "application/json", selectedItems).await()
                        }
                        // Errors are turned back into exceptions so runWithRetry can react: 401 to
                        // 403 triggers a cookie refresh, and any other code leads to a retry after
                        // the delay.
                        if (saveResult is ApiResult.Error && saveResult.code !in 200..299) {
                            if (saveResult.code in 401..403) throw AuthException(saveResult.code)
                            throw APIException(saveResult.code)
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears user response
     * @param selectedItem id of the exact selection
     */
    override fun clearUserResponse(selectedItem: String) {
        // Unlike saving, a blank cookie string or empty crumb is not filtered out before the
        // request.
        GlobalScope.launch (context = ioDispatcher) {
            runWithRetry(3) {
                getCookies()?.let { cookies ->
                    getCrumb(cookies)?.let {
                        val deleteResult = apiCall("Error deleting user selection") {
                            remoteService.getApi(environment, ApiAccessType.RW)
                                    .deleteUserResponseAsync(cookies, it, INTERACTIVITY_TYPE, selectedItem)
                                    .await()
                        }
                        // Uses the same error-to-exception mapping as saveUserResponse.
                        if (deleteResult is ApiResult.Error && deleteResult.code !in 200..299) {
                            if (deleteResult.code in 401..403) throw AuthException(deleteResult.code)
                            throw APIException(deleteResult.code)
                        }
                    }
                }
            }
        }
    }

    private fun getCookies(): String? {
        return cookieProvider.get()?.getCookies()
    }

    /**
     * Thrown for non-auth failures of the save and clear requests, so that runWithRetry retries
     * them.
     */
    class APIException internal constructor(val errorCode: Int = 400, override val message: String = "API Exception") : Exception()

    /**
     * Signals a 401 to 403 status. apiCall turns it into an Error, and runWithRetry reacts to it
     * by refreshing cookies.
     */
    class AuthException internal constructor(val error: Int = 403, override val message: String = "Auth Exception") : Exception()

    /**
     * Field names read from the results JSON, a message for a missing body, and the interactivity
     * type sent when a selection is deleted.
     */
    companion object {
        private const val SELECTION_COUNTS = "selectionCounts"
        private const val USER_SELECTIONS = "userSelections"
        private const val API_DESC = "Error experience data"
        private const val INVALID_RESPONSE = "Empty response"
        private const val INTERACTIVITY_TYPE = "POLL"
    }
}
