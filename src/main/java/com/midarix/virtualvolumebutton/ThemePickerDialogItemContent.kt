/*
 * Draws one row of a theme list, with a round gradient swatch, the theme name and a check mark on
 * the current theme. A tap hands the row's theme to onThemeSelected through a
 * ThemePickerSelectTheme object. The class has the shape of a composable taking a LazyItemScope
 * and an index, so the index selects the theme from items.
 */
package com.midarix.virtualvolumebutton

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.midarix.virtualvolumebutton.ui.theme.AppThemeColors

internal class ThemePickerDialogItemContent(
    private val items: List<AppThemeColors>,
    private val onThemeSelected: (AppThemeColors) -> Unit,
    private val currentTheme: AppThemeColors
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // The index must lie in 0 until items.size; with three themes, index 3 throws
        // IndexOutOfBoundsException.
        val themeColors = items[index]
        // Click handler is kept across recompositions while the callback and theme are unchanged
        val onClick = remember(onThemeSelected, themeColors) {
            ThemePickerSelectTheme(onThemeSelected, themeColors)
        }
        // clickable comes before padding, so the padded area also responds to taps.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = onClick
                )
                .padding(
                    horizontal = 8.dp,
                    vertical = 12.dp
                )
        ) {
            // Clipping before background keeps the gradient inside the 32dp circle; the default
            // linearGradient runs diagonally from primary to secondary.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(
                        brush = Brush.linearGradient(
                            colors = listOf(
                                themeColors.primary,
                                themeColors.secondary
                            )
                        )
                    )
            )
            Spacer(
                modifier = Modifier.width(16.dp)
            )
            // weight(1f) gives the name all remaining width, which pushes the check icon to the
            // row's end.
            Text(
                text = themeColors.name,
                fontWeight = if (themeColors == currentTheme) {
                    FontWeight.Bold
                } else {
                    FontWeight.Normal
                },
                modifier = Modifier
                    .weight(1f)
            )
            // The same equality check decides whether the check icon shows, tinted with the
            // theme's primary color.
            if (themeColors == currentTheme) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = null,
                    tint = themeColors.primary
                )
            }
        }
    }
}
