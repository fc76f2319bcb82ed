package com.valsatec.fireplace.core.remote

import com.google.gson.JsonObject
import com.valsatec.fireplace.core.datamodel.Experience
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Defines what the RetroFit RestAPI service calls makes for the interactivity api.
 * (Given that this is a coroutine you must defer the call to an async definition and
 * create the call in a coroutine)
 *
 * @sample async {
 *   api.call()
 * }
 */
interface FireplaceApi {
    @GET("v1/user/interactiveExperience/{id}")
    fun getInteractiveExperienceByIdAsync(@Path("id") id: String)
            : Deferred<Response<Experience>>

    @GET("v1/user/results")
    fun getInteractivityResultsAsync(@Query("selectableItemIds") selectableItemId: String): Deferred<Response<JsonObject>>

    /**
     * Sends the cookie and crumb, so the results can carry this user's own response; the votes
     * call below hits the same path without them.
     */
    @GET("v1/user/results-with-response")
    fun getInteractivityResultsWithResponseAsync(@Header("Cookie") cookieString: String,
                                                 @Header("X-CSRF-Token") crumbString: String,
                                                 @Query("experienceId") experienceUuid: String) :
            Deferred<Response<JsonObject>>

    /**
     * Same endpoint as the call above but with no Cookie or CSRF header, so only anonymous vote
     * counts can come back.
     */
    @GET("v1/user/results-with-response")
    fun getInteractivityResultsVotesAsync(@Query("experienceId") experienceUuid: String) :
            Deferred<Response<JsonObject>>

    /**
     * The crumb in the response body is what the other calls send as their X-CSRF-Token header.
     */
    @GET("v1/user/crumb")
    fun getCrumbAsync(@Header("Cookie") cookieString: String): Deferred<Response<ResponseBody>>

    /**
     * The body is a list of strings and the Content-Type header comes from the caller, so the
     * caller must pick a type that matches how that list is encoded.
     */
    @POST("v1/user/response")
    //CrumbString is 'crumb' when fetched from api
    fun saveUserResponseAsync(@Header("Cookie") cookieString: String, @Header("X-CSRF-Token") crumbString: String, @Header("Content-Type") contentType: String, @Body body: List<String>): Deferred<Response<ResponseBody>>

    /**
     * Both query values are nullable; a null value leaves that parameter out of the request.
     */
    @DELETE("v1/user/response")
    fun deleteUserResponseAsync(@Header("Cookie") cookieString: String, @Header("X-CSRF-Token") crumbString: String, @Query("itemType") itemType:String?, @Query("selectableItemIds") options: String?): Deferred<Response<ResponseBody>>
}
