package landaZo.core.data.source.profile

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.repository.FollowRepository

/**
 * Where a user's profile, activity and follows come from: the profile service's pages as the
 * follow repository gives them, and the single-use token that opens the profile elsewhere.
 */
internal interface ProfileDataSource : FollowRepository {
    suspend fun getSingleUseToken(spotKey: String, userId: String, sessionToken: String): LandaZoResponse<String>
}
