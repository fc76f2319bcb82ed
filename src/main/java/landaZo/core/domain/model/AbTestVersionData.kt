/*
 * An A/B test's name and version, both possibly null.
 */
package landaZo.core.domain.model

data class AbTestVersionData(
    val testName: String?,
    val version: String?
)
