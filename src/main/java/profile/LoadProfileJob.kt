package profile

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Loads the profile of the view model's user; completion, when given, is resumed afterwards. */
internal class LoadProfileJob(
    private val viewModel: ProfileViewModel,
    private val completion: Continuation<Unit>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.loadProfile()
        completion?.resume(Unit)
    }
}
