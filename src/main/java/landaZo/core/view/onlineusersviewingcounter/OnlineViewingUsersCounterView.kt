/*
 * FrameLayout that inflates the online-users counter layout as its only child and runs background
 * work in a scope on the main dispatcher. bindViewModel stores a MetadataStore, cancels tasks from
 * earlier binds and starts a new Breadcrumbs task through a0_2.t0. It keeps the returned
 * BackgroundTask in jobs. On detach it cancels every recorded task and the scope's context.
 */
package landaZo.core.view.onlineusersviewingcounter

import concurrent.TaskCancellation
import scope.MainDispatcher
import scope.ViewScope
import factory.ScopeFactory
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.android.gms.common.internal.a0_2
import adapter.ViewingUsersAdapter
import java.util.ArrayList
import viewingcounter.Breadcrumbs
import viewingcounter.MetadataStore
import databinding.OnlineUsersViewingCounterLayoutBinding
import landaZo.core.R
import tasks.BackgroundTask

class OnlineViewingUsersCounterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {
    @JvmField
    val coroutineScope: ViewScope = ScopeFactory.create(MainDispatcher.instance)
    @JvmField
    val jobs = ArrayList<BackgroundTask>()
    @JvmField
    val adapter = ViewingUsersAdapter(context)
    @JvmField
    val _binding: OnlineUsersViewingCounterLayoutBinding? =
        OnlineUsersViewingCounterLayoutBinding.bind(LayoutInflater.from(context).inflate(R.layout.online_users_viewing_counter_layout, this, false).also {
            addView(it)
        })
    /**
     * Non-null accessor over _binding, which is set once during construction.
     */
    private val binding: OnlineUsersViewingCounterLayoutBinding
        get() = _binding!!
    @JvmField
    var viewModel: MetadataStore? = null

    fun bindViewModel(viewModel: MetadataStore) {
        this.viewModel = viewModel

        // Tasks from earlier binds are cancelled before the new one starts, so the old and new
        // tasks do not run against this view together.
        jobs.forEach { it.cancel(null) }
        jobs.add(
            a0_2.t0(coroutineScope, null, null, Breadcrumbs(this@OnlineViewingUsersCounterView, null), 3)
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        jobs.forEach { it.cancel(null) }

        // After the recorded tasks are cancelled, cancellation is also applied to the whole scope
        // context.
        TaskCancellation.cancelAll(coroutineScope.context, null)
    }
}
