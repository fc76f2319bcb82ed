package landaZo.core.view.subscriberbadge

import landaZo.core.domain.model.User

// Publishes the current user, if any, to the user flow
private suspend fun OWUserSubscriberBadgeViewModel.initCoroutine() {
    val user: User? = this.user
    // With no user, nothing is emitted and the flow keeps whatever it held before.
    if (user != null) {
        this.userFlow.emit(user)
    }
}
