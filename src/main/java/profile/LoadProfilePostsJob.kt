package profile

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Loads the first page of the user's comments; completion, when given, is resumed afterwards. */
internal class LoadProfilePostsJob(
    private val viewModel: ProfileViewModel,
    private val completion: Continuation<Unit>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.loadPosts()
        completion?.resume(Unit)
    }
}
