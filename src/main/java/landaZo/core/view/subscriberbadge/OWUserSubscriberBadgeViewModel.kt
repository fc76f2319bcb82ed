package landaZo.core.view.subscriberbadge

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.flow.MutableSharedFlow
import landaZo.core.DrawableIds
import landaZo.core.domain.model.User

/**
 * The model of a user's subscriber badge: the user whose badge it shows, published on userFlow
 * (the latest one replayed to a new collector). The badge shows only for a user whom the
 * publisher's sign-in marks as a subscriber, in the brand colour that the row sets.
 */
class OWUserSubscriberBadgeViewModel(val user: User?) {
    val userFlow = MutableSharedFlow<User>(replay = 1)
    private val brandColor = BehaviorSubject.create<Int>()
    private val outputs = Outputs(
        Observable.just(user?.ssoData?.isSubscriber == true),
        Observable.just(DrawableIds.landazo_core_ic_subscriber_badge),
        brandColor
    )

    val inputs = Inputs()

    fun outputs(): Outputs = outputs

    inner class Inputs {
        fun setBrandColor(color: Int) = brandColor.onNext(color)
    }

    class Outputs(
        val isVisible: Observable<Boolean>,
        val badgeImage: Observable<Int>,
        val badgeColor: Observable<Int>
    )
}
