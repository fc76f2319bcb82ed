/*
 * Sends an error event through the analytics repository. Calling the use case as a function turns
 * a null post id into an empty string before it is sent. Any exception thrown while sending is
 * caught and dropped.
 */
package landaZo.core.domain.usecase

import landaZo.core.domain.model.ErrorEvent
import landaZo.core.domain.repository.AnalyticsRepository

internal class SendErrorEventUseCase(private val analyticsRepository: AnalyticsRepository) {
  suspend operator fun invoke(postId: String?, event: ErrorEvent) = execute(postId.orEmpty(), event)

  suspend fun execute(postId: String, event: ErrorEvent) {
    // Failures while reporting are ignored
    runCatching {
      analyticsRepository.sendErrorEvent(postId, event)
    }
  }
}
