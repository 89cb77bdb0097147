/*
 * Opens the navigation drawer when the top bar's menu button is tapped, launched as a coroutine
 * from HomeScreen's remembered scope.
 */
package com.midarix.virtualvolumebutton

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

internal class OpenDrawer(
    private val drawerState: DrawerState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the drawer's open animation finishes, so it needs a coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        drawerState.open()
    }
}
