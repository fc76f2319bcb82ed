/*
 * Emits a loading state, then a success holding the repository's comment, or an error when the
 * lookup returns null.
 */
package landaZo.core.domain.usecase

import kotlinx.coroutines.flow.flow
import landaZo.core.sample.usecase.SampleError
import landaZo.core.sample.usecase.SampleLoadingState
import landaZo.core.sample.usecase.SampleSuccess

internal fun GetCommentLocallyUseCase.executeFlow(params: GetCommentLocallyParams) =
    flow {
        emit(SampleLoadingState)
        // The raw id passes through commentIdProvider before the lookup.
        val commentId = commentIdProvider.provide(params.commentId)
        commentRepository.getComment(
            commentId,
            params.parentId,
        )?.let {
            emit(SampleSuccess(it))
        } ?: emit(SampleError())
    }
