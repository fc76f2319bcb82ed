package com.quatador.mobile.ads.adFeedback.data.repository

import android.content.res.Resources

import com.quatador.mobile.ads.adFeedback.data.NegativeConfigApi
import com.quatador.mobile.ads.adFeedback.utils.AdFeedbackErrorHolder
import com.quatador.mobile.ads.adFeedback.utils.AdFeedbackItemHolder
import com.quatador.mobile.ads.adFeedback.utils.AdFeedbackValueHolder
import com.quatador.mobile.ads.adFeedback.utils.AdFeedbackWrapper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

suspend fun AdFeedbackRepositoryImpl.sendConfigurationRequest(): Flow<AdFeedbackWrapper> = flow {
    // Emit the initial state before the request is made
    emit(AdFeedbackItemHolder())
    try {
        // Uses the system's first locale, not any per-app locale, as the site locale.
        val lang = Resources.getSystem().configuration.locales.get(0).toString()
        val response = api.fetchNegativeConfig(af, lang, deviceType)
        // A null body, for example on an error status, emits an error holder after the initial
        // state.
        response.body()?.let { emit(AdFeedbackValueHolder(it)) }
            ?: emit(AdFeedbackErrorHolder("Error: ${response.code()}"))
    } catch (e: Exception) {
        // Any exception thrown by the request is turned into an error holder instead of ending the
        // flow with that exception.
        emit(AdFeedbackErrorHolder("Error: ${e.message}"))
    }
}

/**
 * The ad feedback server's client (its callers: [AdFeedback][com.quatador.mobile.ads.adFeedback.AdFeedback]
 * creates it, the view model collects its menu): [api] is the Retrofit client of the server that
 * the setting names, [af] and [deviceType] are sent with each configuration request.
 */
class AdFeedbackRepositoryImpl internal constructor(
    internal val api: NegativeConfigApi,
    internal val af: String,
    internal val deviceType: String
) : AdFeedbackRepository {
    override fun getFeedbackConfig(): Flow<AdFeedbackWrapper> = flow { emitAll(sendConfigurationRequest()) }
}
