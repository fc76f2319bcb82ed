/*
 * Removes a blitz entry by id through the blitz and typing repository.
 */
package landaZo.core.domain.usecase

import base.UseCase as o
import landaZo.core.domain.repository.BlitzTypingRepository

internal class RemoveBlitzUseCase(private val blitzRepository: BlitzTypingRepository) :
  o() {
  suspend fun execute(params: RemoveBlitzParams) {
    val id = params.blitzId
    // Null, empty or whitespace-only ids return early, so the repository is never called with
    // them.
    if (id.isNullOrBlank()) return
    blitzRepository.removeBlitz(id)
  }

  class RemoveBlitzParams(
    val blitzId: String?
  )
}
