/*
 * Closes the drawer for the Floating Button entry, launched by DrawerEntry while that entry's
 * toggle of the overlay service runs at once.
 */
package com.midarix.virtualvolumebutton

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

internal class CloseDrawerForFloatingButton(
    private val drawerState: DrawerState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Returns only after the drawer has finished animating closed.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        drawerState.close()
    }
}
