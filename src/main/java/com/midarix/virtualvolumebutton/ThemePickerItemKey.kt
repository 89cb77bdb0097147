/*
 * Turns a per-theme key function into an index-based key over a fixed theme list.
 */
package com.midarix.virtualvolumebutton

import com.midarix.virtualvolumebutton.ui.theme.AppThemeColors

class ThemePickerItemKey(
    private val key: (AppThemeColors) -> Any,
    private val items: List<AppThemeColors>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
