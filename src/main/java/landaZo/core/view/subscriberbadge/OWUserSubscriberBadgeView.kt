package landaZo.core.view.subscriberbadge

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** The subscriber badge beside a writer's name; it shows what its view model tells. */
class OWUserSubscriberBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    lateinit var viewModel: OWUserSubscriberBadgeViewModel

    /** The subscriptions to the current view model's outputs. */
    val disposables = CompositeDisposable()
}
