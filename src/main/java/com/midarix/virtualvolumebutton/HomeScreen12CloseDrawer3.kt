package com.midarix.virtualvolumebutton

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

internal class HomeScreen12CloseDrawer3(
    private val drawerState: DrawerState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Returns only after the drawer has finished animating closed.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        drawerState.close()
    }
}
