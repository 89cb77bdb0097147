/*
 * Gives theme picker rows their content type: always the same null.
 */
package com.midarix.virtualvolumebutton

/**
 * Yields null for every item; Nothing? admits no other value.
 */
object ThemePickerNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
