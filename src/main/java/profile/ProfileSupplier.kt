package profile

import androidx.lifecycle.ViewModelProvider
import landaZo.core.presentation.flow.profile.ProfileActivity

/**
 * What the profile screen asks for by kind: 0 its actions handler (registered on the view model),
 * 1 the next page of comments, 2 the follow action, 3 the user id that its intent names (null
 * without one), 4 the view model factory.
 */
internal class ProfileSupplier(private val activity: ProfileActivity, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> ProfileActionsHandler().also { activity.provideViewModel().actionsHandler = it }
        1 -> activity.provideViewModel().loadMorePosts()
        2 -> activity.provideViewModel().toggleFollow()
        3 -> activity.intent.getStringExtra(EXTRA_USER_ID)
        4 -> activity.viewModelFactory as ViewModelProvider.Factory
        else -> throw IllegalArgumentException("No profile supply of kind $kind")
    }

    companion object {
        const val EXTRA_USER_ID = "user_id"
    }
}
