/*
 * Builds light and dark Material color sets that share the palette's primary color, and a
 * composable that wraps content in MaterialTheme, choosing the set by the dark-theme flag, which
 * defaults to the system setting.
 */
package com.valsatec.fireplace.utils

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.darkColors as materialDarkColors
import androidx.compose.material.lightColors as materialLightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Colors not passed here keep the Material light defaults.
 */
val lightColors: Colors = materialLightColors(
    primary = Palette.primary,
    primaryVariant = Palette.primaryVariant,
    surface = Color.White,
    onSecondary = Color.Black,
    onBackground = Color.Black
)

/**
 * Compared with the light set, primaryVariant becomes dark gray, surface turns black and
 * onBackground turns white, while onSecondary stays black.
 */
val darkColors: Colors = materialDarkColors(
    primary = Palette.primary,
    primaryVariant = Color.DarkGray,
    surface = Color.Black,
    onSecondary = Color.Black,
    onBackground = Color.White
)

@Composable
fun FireplaceTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    typography: Typography = FireplaceTypography.defaultTypography,
    content: @Composable() () -> Unit
) {
    // Typography is passed through unchanged; only the color set depends on darkTheme.
    MaterialTheme(
        colors = if(darkTheme) darkColors else lightColors,
        typography = typography,
        content = content
    )
}
