package landaZo.core.domain.model

/** A spot's group in one A/B test. */
data class AbTestData(val testName: String, val group: String)
