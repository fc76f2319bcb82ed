/*
 * Fetches breaking news through the ncp data source in two ways: directly, with any failure
 * wrapped in a Result, or gated by the current session's experiment flag under a time limit, where
 * failures are logged and become null.
 */
package ai.zalvilix.wire.feed.data

import ai.zalvilix.wire.common.ncp.NcpDataSourceImpl
import ai.zalvilix.wire.common.session.SessionManager
import ai.zalvilix.wire.experiment.isEnabled
import ai.zalvilix.wire.logging.LoggerImpl
import ai.zalvilix.wire.models.responses.BreakingNewsResponse
import kotlin.time.Duration
import kotlinx.coroutines.withTimeoutOrNull

public class BreakingNewsRepositoryImpl(
  private val ncpDataSource: NcpDataSourceImpl,
  private val logger: LoggerImpl,
  private val sessionManager: SessionManager,
) : BreakingNewsRepository {
  /**
   * Exceptions from the fetch are captured in the Result instead of being thrown to the caller.
   */
  override suspend fun getBreakingNewsHakos(): Result<BreakingNewsResponse?> =
    runCatching { ncpDataSource.getBreakingNews() }

  /**
   * Returns null when there is no session, the breaking-news experiment is off,
   * or the fetch fails; failures are logged.
   */
  suspend fun getBreakingNewsWithTimeout(timeout: Duration): BreakingNewsResponse? =
    withTimeoutOrNull(timeout) {
      runCatching {
        val session = sessionManager.currentSession()
        // A null session short-circuits the check, so the experiment lookup never touches a
        // missing session.
        if (session == null || !isEnabled(session.user.experiments.breakingNews, session, true, 2)) {
          null
        } else {
          ncpDataSource.getBreakingNews()
        }
      }
        .onFailure { cause -> logger.logException(cause, null) }
        .getOrNull()
    }
}
