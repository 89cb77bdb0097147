/*
 * Closes the drawer for the Change Theme entry, launched as a coroutine by DrawerEntry, which then
 * raises the theme picker dialog at once.
 */
package com.midarix.virtualvolumebutton

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

internal class CloseDrawerForThemePicker(
    private val drawerState: DrawerState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends the caller until drawerState reports the drawer fully closed.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        drawerState.close()
    }
}
