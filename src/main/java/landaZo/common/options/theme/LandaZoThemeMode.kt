/*
 * The fixed light or dark choice that the theme params use when they don't follow the system's
 * night mode.
 */
package landaZo.common.options.theme

enum class LandaZoThemeMode {
    LIGHT,
    DARK
}
