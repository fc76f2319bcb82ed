/*
 * Three RxJava consumers, each holding one badge view, that apply the badge view model's outputs
 * to it: its visibility, its drawable resource and its tint.
 */
package landaZo.core.view.subscriberbadge

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

/** Shows or hides the badge. */
class BadgeVisibilityConsumer(private val view: OWUserSubscriberBadgeView) : Consumer<Boolean> {
    override fun accept(visible: Boolean) {
        // Hidden means GONE, so the badge frees its space beside the name.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

/** Sets the badge's image. */
class BadgeImageConsumer(private val view: OWUserSubscriberBadgeView) : Consumer<Int> {
    override fun accept(drawableRes: Int) = view.setImageResource(drawableRes)
}

/** Tints the badge. */
class BadgeColorConsumer(private val view: OWUserSubscriberBadgeView) : Consumer<Int> {
    override fun accept(color: Int) = view.setColorFilter(color)
}
