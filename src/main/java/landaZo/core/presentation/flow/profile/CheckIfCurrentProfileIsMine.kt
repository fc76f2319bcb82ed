/*
 * Compares the signed-in user with profileId: a registered owner gets the edit event, and owners
 * or unregistered users get the follow button hidden.
 */
package landaZo.core.presentation.flow.profile

internal suspend fun ProfileViewModel.checkIfCurrentProfileIsMine() {
    val user = getUser()
    user?.let {
        // Own registered profile can be edited
        if (it.id == profileId && it.registered) {
            editProfileEvent.postValue(Unit)
        }

        if (it.id == profileId || !it.registered) {
            hideFollowButton.postValue(Unit)
        }
    }
}
