package com.midarix.virtualvolumebutton

/**
 * Yields null for every item; Void? admits no other value.
 */
object ThemePickerNullKey : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
