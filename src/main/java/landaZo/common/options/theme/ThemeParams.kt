package landaZo.common.options.theme

/** The theme params under the name the SDK's screens and views use. */
typealias ThemeParams = LandaZoThemeParams
