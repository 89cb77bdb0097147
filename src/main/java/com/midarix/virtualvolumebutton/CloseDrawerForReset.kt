/*
 * Closes the drawer for the Reset entry; DrawerEntry launches it and then raises the reset dialog
 * without waiting for the animation.
 */
package com.midarix.virtualvolumebutton

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

internal class CloseDrawerForReset(
    private val drawerState: DrawerState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Does not return until the close animation on drawerState completes.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        drawerState.close()
    }
}
