package landaZo.core.domain.usecase

import landaZo.core.domain.repository.ConfigRepository

/**
 * Gives the least number of characters that a report's additional text must have, from the
 * spot's config (see executeFlow).
 */
internal class GetReportReasonsCounterMinLengthUseCase(val configRepository: ConfigRepository)

/**
 * The parameters of GetReportReasonsCounterMinLengthUseCase; the length depends on the config
 * alone.
 */
internal class GetReportReasonsParams
