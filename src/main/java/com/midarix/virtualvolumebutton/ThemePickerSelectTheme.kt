/*
 * Binds one theme to a selection callback, giving a no-argument action that reports that theme.
 */
package com.midarix.virtualvolumebutton

import com.midarix.virtualvolumebutton.ui.theme.AppThemeColors

internal class ThemePickerSelectTheme(
    private val onThemeSelected: (AppThemeColors) -> Unit,
    private val theme: AppThemeColors,
) : () -> Unit {
    override fun invoke() {
        onThemeSelected(theme)
    }
}
