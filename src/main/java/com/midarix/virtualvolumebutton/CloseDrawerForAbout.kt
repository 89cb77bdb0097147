/*
 * Suspending function object that closes the navigation drawer for the About entry; DrawerEntry
 * launches it in HomeScreen's remembered coroutine scope.
 */
package com.midarix.virtualvolumebutton

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

internal class CloseDrawerForAbout(
    private val drawerState: DrawerState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until drawerState finishes closing the drawer.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        drawerState.close()
    }
}
