package landaZo.core.domain.usecase

import landaZo.core.data.source.profile.ProfileDataSource

/** Asks the profile service for a single-use ticket that opens the user's own profile page. */
internal class SingleUseTokenUseCase(val repository: ProfileDataSource) {
    class SingleUseTokenParams(
        val spotId: String,
        val userAccessToken: String,
        val userSSOKey: String,
    )
}
