/*
 * Ad vendor names, each paired with the string value it carries.
 */
package landaZo.core.domain.appenum

internal enum class AdVendorName(val value: String) {
    DFP("DFP"),
    ANIVIEW("aniview"),
    PUBMATIC("pubmatic"),
}
