package com.quatador.mobile.ads.adFeedback.data.repository

import com.quatador.mobile.ads.adFeedback.utils.AdFeedbackWrapper
import kotlinx.coroutines.flow.Flow

/**
 * Where the ad feedback menu's negative options come from (its callers: the view
 * model collects [getFeedbackConfig], [AdFeedbackRepositoryImpl] answers it). The flow gives the
 * request's states: an empty item holder first, then a value holder with the server's menu or an
 * error holder with the failure's message.
 */
interface AdFeedbackRepository {
    fun getFeedbackConfig(): Flow<AdFeedbackWrapper>
}
