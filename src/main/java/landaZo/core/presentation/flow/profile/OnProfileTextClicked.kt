/*
 * Posts the signed-in user's id for navigation, or does nothing if the lookup fails.
 */
package landaZo.core.presentation.flow.profile

internal suspend fun ProfileViewModel.onProfileTextClicked() {
    getUser()?.let {
        navigateToUserId.postValue(it.id)
    }
}
