/*
 * Closes the drawer for the Home entry, whose whole effect is this close, since that entry passes
 * DrawerEntry no action of its own.
 */
package com.midarix.virtualvolumebutton

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

internal class CloseDrawerForHome(
    private val drawerState: DrawerState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the drawer's close animation finishes, so it needs a coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        drawerState.close()
    }
}
