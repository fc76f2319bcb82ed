/*
 * Requests promotions from PromotionsService through Retrofit with a Gson converter and reports
 * the outcome to handlePromotionsServiceResponse. The handler receives either a Monalixa body with
 * a null error or a null body with a PromotionServiceError. A successful response with data goes
 * straight to the handler. An empty data list, a failure while reading the body or an HTTP error
 * status is turned into a typed error instead. Each error path makes one error call to the
 * handler.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.client

import com.google.gson.GsonBuilder
import com.quatador.mobile.ads.sponsoredmoments.promotions.api.PromotionsService
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Monalixa
import com.quatador.mobile.ads.sponsoredmoments.promotions.status.PromotionServiceError
import com.yahoo.mobile.client.share.logging.Log
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class PromotionsRequest {

    suspend fun makePromotionsServiceRequest() {

        val gson = GsonBuilder().apply { k = true }.create()
        val retrofit = Retrofit.Builder().baseUrl(null as String?).addConverterFactory(GsonConverterFactory.create(gson)).build()
        val apis: PromotionsService = retrofit.create(PromotionsService::class.java)

        // TODO: Fill params
        val call = apis.getPromotions(null, null, null, null, null, false, null, null, null)
        // These locals carry the values that are passed to the handler on each path.
        var monalixa: Monalixa? = null
        var promotionServiceError: PromotionServiceError? = null

        if (call.isSuccessful) {
            try {
                // The !! throws if the successful response has no body, and the catch below
                // reports that as OTHER_ERROR.
                monalixa = call.body()!!

                // A non-empty data list is passed to the handler, so only an empty list
                // reports SERVICE_EMPTY_RESPONSE_ERROR.
                if (!monalixa.data.isEmpty()) {
                    handlePromotionsServiceResponse(monalixa, null)
                    return
                }

                promotionServiceError = PromotionServiceError(PromotionServiceError.Type.SERVICE_EMPTY_RESPONSE_ERROR, "Empty Promotion Response Error")
                handlePromotionsServiceResponse(null, promotionServiceError)
            } catch (e: Exception) {
                // Exceptions thrown while reading the body or its data, or by the handler calls in
                // the try block, all end up here.
                promotionServiceError = PromotionServiceError(PromotionServiceError.Type.OTHER_ERROR, "Promotions Service Unknown Error")
                handlePromotionsServiceResponse(null, promotionServiceError)
                Log.d(TAG, "Promotion client error on handlePromotionsServiceResponse: " + e.message)
            }
        } else {
            // Status codes are grouped: 400 and 404 become request errors, 401 and 403 auth
            // errors, and 500 and 502 internal errors. Any other code, such as 503 or 429, becomes
            // OTHER_ERROR.
            when (call.code()) {
                400 -> promotionServiceError = PromotionServiceError(PromotionServiceError.Type.SERVICE_REQUEST_ERROR, "Promotions Service Error")
                401 -> promotionServiceError = PromotionServiceError(PromotionServiceError.Type.SERVICE_AUTH_ERROR, "Promotions Service Error")
                403 -> promotionServiceError = PromotionServiceError(PromotionServiceError.Type.SERVICE_AUTH_ERROR, "Promotions Service Error")
                404 -> promotionServiceError = PromotionServiceError(PromotionServiceError.Type.SERVICE_REQUEST_ERROR, "Promotions Service Error")
                500 -> promotionServiceError = PromotionServiceError(PromotionServiceError.Type.SERVICE_INTERNAL_ERROR, "Promotions Service Error")
                502 -> promotionServiceError = PromotionServiceError(PromotionServiceError.Type.SERVICE_INTERNAL_ERROR, "Promotions Service Error")
                else -> promotionServiceError = PromotionServiceError(PromotionServiceError.Type.OTHER_ERROR, "Promotions Service Error")
            }
            // A non-successful status never reaches the body, so the handler gets only the mapped
            // error.
            handlePromotionsServiceResponse(null, promotionServiceError)
        }
    }
}
