/*
 * Closes the navigation drawer for the Switch Dark Mode entry; DrawerEntry launches it as a
 * coroutine and flips the mode without waiting.
 */
package com.midarix.virtualvolumebutton

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

internal class CloseDrawerForDarkMode(
    private val drawerState: DrawerState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Closing is a suspending animation; the call waits for it to end.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        drawerState.close()
    }
}
