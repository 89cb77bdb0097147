/*
 * Turns a per-theme content-type function into an index lookup over a fixed theme list.
 */
package com.midarix.virtualvolumebutton

import com.midarix.virtualvolumebutton.ui.theme.AppThemeColors

class ThemePickerItemContentType(
    private val contentType: (AppThemeColors) -> Any?,
    private val items: List<AppThemeColors>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside the list throws IndexOutOfBoundsException.
        return contentType(items[index])
    }
}
