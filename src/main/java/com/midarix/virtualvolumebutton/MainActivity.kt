/*
 * Builds the app's one screen in Compose: a navigation drawer around a scaffold of setting rows,
 * plus four dialogs, each shown while its boolean flag is true. HomeScreen holds only UI state
 * (which dialog is open and whether the overlay is on); theme and dark mode arrive as parameters
 * and leave through onThemeChange and onDarkModeToggle, so whatever calls HomeScreen decides how
 * they are kept. Drawer entries and home rows set the same flags, so either path opens the same
 * dialog. The overlay toggle always goes through setFloating, which checks the draw-over-apps
 * permission before starting FloatingButtonService.
 */
package com.midarix.virtualvolumebutton

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.midarix.virtualvolumebutton.ui.theme.AppThemeColors
import com.midarix.virtualvolumebutton.ui.theme.themePresets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content tree is taken from appContent rather than built in this method.
        setContent(content = ComposableSingletonsMainActivityKt.appContent)
    }
}

/**
 * The opt-in is required because TopAppBar is part of the experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    theme: AppThemeColors,
    isDarkMode: Boolean,
    onThemeChange: (AppThemeColors) -> Unit,
    onDarkModeToggle: (Boolean) -> Unit
) {
    val context = LocalContext.current
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // These flags survive recomposition through remember, but nothing here saves them, so every
    // one starts false when HomeScreen enters composition again.
    var showThemeDialog by remember { mutableStateOf(false) }
    var showResetDialog by remember { mutableStateOf(false) }
    var showAboutDialog by remember { mutableStateOf(false) }
    var showPermissionDialog by remember { mutableStateOf(false) }
    // Never read back from the service, so it reflects only the toggles made while this
    // composition lives.
    var isFloatingOn by remember { mutableStateOf(false) }
    // The overlay needs the draw-over-other-apps permission; without it the user is sent to grant it.
    val setFloating: (Boolean) -> Unit = { on ->
        val service = Intent(context, FloatingButtonService::class.java)
        if (!on) {
            // Turning off always stops the service and clears the flag, whether or not the service
            // was running.
            context.stopService(service)
            isFloatingOn = false
        } else if (!Settings.canDrawOverlays(context)) {
            // The flag stays false here, so the switch stays off and the dialog takes over; the
            // user toggles again after granting.
            showPermissionDialog = true
        } else {
            // startService on a running service does not run onCreate again, so only one overlay
            // view is added.
            context.startService(service)
            isFloatingOn = true
        }
    }
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet {
                // Each entry closes the drawer, then does its part.
                DrawerEntry("Home", CloseDrawerForHome(drawerState), scope)
                // With isFloatingOn false this calls setFloating(true), which may open the
                // permission dialog instead of starting anything.
                DrawerEntry("Floating Button", CloseDrawerForFloatingButton(drawerState), scope) { setFloating(!isFloatingOn) }
                DrawerEntry("Change Theme", CloseDrawerForThemePicker(drawerState), scope) { showThemeDialog = true }
                // Sends the negation of the current mode upward; HomeScreen never stores dark mode
                // itself.
                DrawerEntry("Switch Dark Mode", CloseDrawerForDarkMode(drawerState), scope) { onDarkModeToggle(!isDarkMode) }
                DrawerEntry("Reset", CloseDrawerForReset(drawerState), scope) { showResetDialog = true }
                DrawerEntry("About App", CloseDrawerForAbout(drawerState), scope) { showAboutDialog = true }
            }
        }
    ) {
        // The menu button launches OpenDrawer in the same remembered scope the drawer entries use,
        // so every drawer animation is cancelled when this composition ends.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = ComposableSingletonsMainActivityKt.topBarTitle,
                    navigationIcon = {
                        IconButton(
                            onClick = { scope.launch(block = OpenDrawer(drawerState)) },
                            content = ComposableSingletonsMainActivityKt.menuIcon
                        )
                    }
                )
            }
        ) { padding ->
            Column(Modifier.padding(padding).padding(16.dp)) {
                // The switch shows isFloatingOn rather than the service itself; onCheckedChange
                // hands the requested value to setFloating.
                SettingRow("Floating Volume Button") { Switch(checked = isFloatingOn, onCheckedChange = setFloating) }
                // The whole row opens the picker; the trailing slot shows the current preset's
                // name in the scheme's primary colour.
                SettingRow("Theme", { showThemeDialog = true }) {
                    Text(theme.name, color = MaterialTheme.colorScheme.primary)
                    ComposableSingletonsMainActivityKt.themeArrowIcon()
                }
                // Same callback as the drawer entry, but with the switch's new value instead of a
                // negation.
                SettingRow("Dark Mode") { Switch(checked = isDarkMode, onCheckedChange = onDarkModeToggle) }
                SettingRow("Reset Settings", { showResetDialog = true }, ComposableSingletonsMainActivityKt.rowArrowIcon)
                SettingRow("About", { showAboutDialog = true }, ComposableSingletonsMainActivityKt.rowArrowIcon)
            }
        }
    }
    if (showThemeDialog) {
        // Picking a preset reports it and closes the picker; dismissing closes it and leaves the
        // theme unchanged.
        ThemePickerDialog(
            currentTheme = theme,
            onThemeSelected = {
                onThemeChange(it)
                showThemeDialog = false
            },
            onDismiss = { showThemeDialog = false }
        )
    }
    if (showResetDialog) {
        // Dismissal and cancel only clear the flag, so neither theme nor mode changes.
        AlertDialog(
            onDismissRequest = { showResetDialog = false },
            title = ComposableSingletonsMainActivityKt.resetTitle,
            text = ComposableSingletonsMainActivityKt.resetText,
            // Restores what the app starts with when nothing is saved.
            confirmButton = {
                TextButton(onClick = {
                    onThemeChange(themePresets[0])
                    onDarkModeToggle(true)
                    showResetDialog = false
                }, content = ComposableSingletonsMainActivityKt.resetConfirmLabel)
            },
            dismissButton = {
                TextButton(onClick = { showResetDialog = false }, content = ComposableSingletonsMainActivityKt.resetCancelLabel)
            }
        )
    }
    if (showAboutDialog) {
        AlertDialog(
            onDismissRequest = { showAboutDialog = false },
            title = ComposableSingletonsMainActivityKt.aboutTitle,
            text = ComposableSingletonsMainActivityKt.aboutText,
            confirmButton = {
                TextButton(onClick = { showAboutDialog = false }, content = ComposableSingletonsMainActivityKt.aboutCloseLabel)
            }
        )
    }
    if (showPermissionDialog) {
        // The permission dialog leads to the system page for this app's overlay permission;
        // setFloating checks canDrawOverlays again on every call, so the next toggle after
        // granting starts the service.
        AlertDialog(
            onDismissRequest = { showPermissionDialog = false },
            title = ComposableSingletonsMainActivityKt.permissionTitle,
            confirmButton = {
                Button(onClick = {
                    context.startActivity(
                        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
                    )
                    showPermissionDialog = false
                }, content = ComposableSingletonsMainActivityKt.goToSettingsLabel)
            },
            dismissButton = {
                TextButton(onClick = { showPermissionDialog = false }, content = ComposableSingletonsMainActivityKt.permissionCancelLabel)
            }
        )
    }
}

/**
 * Launches close as a coroutine and calls action right away, so the action runs while the drawer
 * is still animating, and a cancelled close does not stop it. selected is always false, so no
 * entry is ever highlighted.
 */
@Composable
private fun DrawerEntry(label: String, close: suspend (CoroutineScope) -> Unit, scope: CoroutineScope, action: () -> Unit = {}) {
    NavigationDrawerItem(label = { Text(label) }, selected = false, onClick = {
        scope.launch(block = close)
        action()
    })
}

/** One line of the home screen: a label, then its control; a row with onClick is tappable as a whole. */
@Composable
private fun SettingRow(label: String, onClick: (() -> Unit)? = null, trailing: @Composable () -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(vertical = 12.dp)
    ) {
        // weight(1f) gives the label all the width the trailing content leaves, which pushes the
        // control to the end.
        Text(label, modifier = Modifier.weight(1f))
        trailing()
    }
}

@Composable
fun ThemePickerDialog(
    currentTheme: AppThemeColors,
    onThemeSelected: (AppThemeColors) -> Unit,
    onDismiss: () -> Unit
) {
    // Lists every preset in a lazy column built by content from themePresets, the selection
    // callback and currentTheme. Keys come through ThemePickerItemKey from each preset's name, and
    // LazyColumn rejects duplicate keys, so preset names must stay distinct; with
    // ThemePickerNullContentType every row gets the same null content type. The only button
    // cancels, because choosing a row is itself the confirmation.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = ComposableSingletonsMainActivityKt.themePickerTitle,
        text = {
            val content = ThemePickerDialogItemContent(themePresets, onThemeSelected, currentTheme)
            LazyColumn {
                items(
                    count = themePresets.size,
                    key = ThemePickerItemKey({ it.name }, themePresets),
                    contentType = ThemePickerItemContentType(ThemePickerNullContentType, themePresets)
                ) { index -> content(this, index) }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss, content = ComposableSingletonsMainActivityKt.themePickerCancelLabel)
        }
    )
}

@Preview
@Composable
fun HomeScreenPreview() {
    // Renders whatever homeScreenPreview holds; the tests expect the first preset in dark mode,
    // with nothing written to preferences.
    ComposableSingletonsMainActivityKt.homeScreenPreview()
}
