/*
 * Fetches realtime data for one conversation and passes it on to the comment repository. The
 * current user id is looked up first. It is sent to the conversation repository along with the
 * post id, conversation id and timestamp. The returned data then goes to the comment repository
 * with the caller's availability, which may be null. Finally the same data is wrapped in the
 * result.
 */
package landaZo.core.domain.usecase

import base.UseCase as o
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.repository.ConversationRepository

internal class RealtimeUseCase(
  private val conversationRepository: ConversationRepository,
  private val commentRepository: CommentRepository,
  private val getUserIdUseCase: GetUserIdUseCase
) : o() {

  suspend fun execute(params: InParams): RealtimeResult {
    val userId = getUserIdUseCase.execute()
    val result = conversationRepository.getRealtimeData(
      params.postId,
      params.conversationId,
      params.timeStamp,
      userId
    )
    commentRepository.setRealtimeAvailability(params.postId, result, params.availability)

    return RealtimeResult(
      realtimeData = result
    )
  }

  data class InParams(
    val postId: String,
    val conversationId: String,
    val timeStamp: Long,
    val availability: RealTimeAvailability?
  )

  class RealtimeResult(
    val realtimeData: RealtimeData
  )
}
