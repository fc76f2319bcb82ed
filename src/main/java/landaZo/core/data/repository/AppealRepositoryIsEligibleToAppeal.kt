/*
 * Forwards post and message ids to the remote API, returning its Response without checking the
 * status.
 */
package landaZo.core.data.repository

import retrofit2.Response

import landaZo.core.data.remote.model.responses.EligibleToAppealResponse

internal suspend fun AppealRepository.isEligibleToAppeal(
    postId: String,
    messageId: String
): Response<EligibleToAppealResponse> =
    remoteDataSource.api.isEligibleToAppeal(postId, messageId)
