/*
 * Removes a typing entry by id through the blitz and typing repository.
 */
package landaZo.core.domain.usecase

import base.UseCase as o
import landaZo.core.domain.repository.BlitzTypingRepository

internal class RemoveTypingUseCase(private val typingRepository: BlitzTypingRepository) :
  o() {
  suspend fun execute(params: RemoveTypingParams) {
    val id = params.typingId
    // Null, empty or whitespace-only ids return early, so the repository is never called with such
    // an id.
    if (id.isNullOrBlank()) return
    typingRepository.removeTyping(id)
  }

  class RemoveTypingParams(
    val typingId: String?
  )
}
