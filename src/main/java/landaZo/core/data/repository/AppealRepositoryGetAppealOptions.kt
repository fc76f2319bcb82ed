/*
 * Passes postId to the remote API and returns its raw Retrofit Response unchanged.
 */
package landaZo.core.data.repository

import retrofit2.Response

import landaZo.core.data.remote.model.responses.AppealOptionsResponse

internal suspend fun AppealRepository.getAppealOptions(postId: String): Response<AppealOptionsResponse> =
    remoteDataSource.api.getAppealOptions(postId)
