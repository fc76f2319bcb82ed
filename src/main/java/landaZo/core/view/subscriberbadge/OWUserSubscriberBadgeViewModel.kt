package landaZo.core.view.subscriberbadge

import kotlinx.coroutines.flow.MutableSharedFlow
import landaZo.core.domain.model.User

/**
 * The model of a user's subscriber badge: the user whose badge it shows, published on userFlow
 * (the latest one replayed to a new collector).
 */
class OWUserSubscriberBadgeViewModel(val user: User?) {
    val userFlow = MutableSharedFlow<User>(replay = 1)
}
