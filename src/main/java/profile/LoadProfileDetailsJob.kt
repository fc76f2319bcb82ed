package profile

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Loads what the profile shows beside the user's own data: whether the viewer is that user.
 * completion, when given, is resumed afterwards.
 */
internal class LoadProfileDetailsJob(
    private val viewModel: ProfileViewModel,
    private val completion: Continuation<Unit>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.loadCurrentUser()
        completion?.resume(Unit)
    }
}
