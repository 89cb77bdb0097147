/*
 * Holds the colour presets and wraps content in a Material theme built from one of them.
 * VirtualVolumeButtonTheme replaces only primary and secondary in the stock dark or light scheme,
 * so every other colour keeps its Material default.
 */
package com.midarix.virtualvolumebutton.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** A named colour preset; the picker finds the selected one with ==. */
data class AppThemeColors(
    val name: String,
    val primary: Color,
    val secondary: Color
)

/** The presets offered by the theme picker; the first is the default. */
val themePresets = listOf(
    AppThemeColors("Purple", Color(0xFF6650A4), Color(0xFF625B71)),
    AppThemeColors("Blue", Color(0xFF1E88E5), Color(0xFF00ACC1)),
    AppThemeColors("Green", Color(0xFF2E7D32), Color(0xFF7CB342)),
    AppThemeColors("Orange", Color(0xFFEF6C00), Color(0xFFD84315)),
    AppThemeColors("Red", Color(0xFFC62828), Color(0xFFAD1457))
)

@Composable
fun VirtualVolumeButtonTheme(
    darkTheme: Boolean,
    appThemeColors: AppThemeColors,
    content: @Composable () -> Unit
) {
    /**
     * Dark mode chooses only the base scheme; the preset's two colours are the same in both modes.
     */
    val colorScheme = if (darkTheme) {
        darkColorScheme(primary = appThemeColors.primary, secondary = appThemeColors.secondary)
    } else {
        lightColorScheme(primary = appThemeColors.primary, secondary = appThemeColors.secondary)
    }
    /**
     * Everything inside content reads these colours through MaterialTheme.colorScheme, which is
     * how the theme row's name gets the preset's primary colour.
     */
    MaterialTheme(colorScheme = colorScheme, content = content)
}
