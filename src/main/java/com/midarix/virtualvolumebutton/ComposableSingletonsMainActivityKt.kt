/*
 * Holds the app's composable lambdas as mutable static fields so other code can reuse single
 * instances. appContent is the root: on first composition it reads the "settings"
 * SharedPreferences into remembered state for the theme index, the selected preset and dark mode.
 * It wraps HomeScreen in VirtualVolumeButtonTheme, passing the current values down and two setters
 * that update state and write back to the same keys. The other fields are fixed titles, button
 * labels and icons, and homeScreenPreview renders HomeScreen with constant inputs.
 */
package com.midarix.virtualvolumebutton

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.midarix.virtualvolumebutton.ui.theme.AppThemeColors
import com.midarix.virtualvolumebutton.ui.theme.VirtualVolumeButtonTheme
import com.midarix.virtualvolumebutton.ui.theme.themePresets

object ComposableSingletonsMainActivityKt {
    @JvmField
    var appContent: @Composable () -> Unit = @Composable {
        val context = LocalContext.current
        val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        // remember means the stored index is read only on first composition; it is used directly
        // as a position in themePresets, so it must be a valid position there, and the default 0
        // picks the first preset.
        val themeIndex = remember { mutableStateOf(prefs.getInt("theme_index", 0)) }
        // Seeded once from the index; afterwards both values change together through
        // setSelectedTheme.
        val selectedTheme = remember { mutableStateOf(themePresets[themeIndex.value]) }
        // With no stored value, dark mode starts on.
        val isDarkMode = remember { mutableStateOf(prefs.getBoolean("is_dark_mode", true)) }
        VirtualVolumeButtonTheme(darkTheme = isDarkMode.value, appThemeColors = selectedTheme.value) {
            // Writing selectedTheme recomposes the themed tree with the new colors, and the
            // preset's position found by indexOf is what gets persisted, so only the index
            // survives a restart; apply() writes in the background without blocking the UI thread.
            val setSelectedTheme = { theme: AppThemeColors ->
                selectedTheme.value = theme
                themeIndex.value = themePresets.indexOf(theme)
                prefs.edit().putInt("theme_index", themeIndex.value).apply()
            }
            // Updates the remembered flag first so the theme switches at once, then persists it
            // under "is_dark_mode".
            val setIsDarkMode: (Boolean) -> Unit = {
                isDarkMode.value = it
                prefs.edit().putBoolean("is_dark_mode", it).apply()
            }
            // State lives here rather than in HomeScreen, which receives plain values plus the two
            // setters as callbacks.
            HomeScreen(
                theme = selectedTheme.value,
                isDarkMode = isDarkMode.value,
                onThemeChange = setSelectedTheme,
                onDarkModeToggle = setIsDarkMode
            )
        }
    }
    @JvmField
    var aboutCloseLabel: @Composable RowScope.() -> Unit = @Composable {
        Text(text = "CLOSE")
    }
    @JvmField
    var aboutTitle: @Composable () -> Unit = @Composable {
        Text(text = "About Application", fontWeight = FontWeight.Bold)
    }
    @JvmField
    var aboutText: @Composable () -> Unit = @Composable {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(text = "Developer: Example Labs", fontWeight = FontWeight.Bold)
            Text(text = "Version: 1.0.0")
            Text(text = "Build Date: 10/07/2026")
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = "This app provides quick access to volume controls via a virtual floating button and shortcuts.")
        }
    }
    @JvmField
    var resetConfirmLabel: @Composable RowScope.() -> Unit = @Composable {
        Text(text = "RESET", color = Color.Red)
    }
    @JvmField
    var resetCancelLabel: @Composable RowScope.() -> Unit = @Composable {
        Text(text = "CANCEL")
    }
    @JvmField
    var resetTitle: @Composable () -> Unit = @Composable {
        Text(text = "Reset to Default", fontWeight = FontWeight.Bold)
    }
    @JvmField
    var resetText: @Composable () -> Unit = @Composable {
        Text(text = "Are you sure you want to reset all settings to default?")
    }
    @JvmField
    var goToSettingsLabel: @Composable RowScope.() -> Unit = @Composable {
        Text(text = "GO TO SETTINGS", color = Color.White)
    }
    @JvmField
    var permissionCancelLabel: @Composable RowScope.() -> Unit = @Composable {
        // The color is looked up from the active theme when composed, so the label follows light
        // or dark mode.
        Text(text = "CANCEL", color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
    @JvmField
    var permissionTitle: @Composable () -> Unit = @Composable {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // contentDescription is null, so accessibility services skip this icon and rely on the
            // title text beside it.
            Icon(
                imageVector = Icons.Default.Security,
                contentDescription = null,
                tint = Color(0xFF4285F4)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = "Permission Required", fontWeight = FontWeight.Bold)
        }
    }
    @JvmField
    var topBarTitle: @Composable () -> Unit = @Composable {
        Text(text = "Virtual Volume Button", fontWeight = FontWeight.Bold)
    }
    @JvmField
    var menuIcon: @Composable () -> Unit = @Composable {
        // Unlike the arrow icons, this one is announced by accessibility services as "Menu".
        Icon(
            imageVector = Icons.Default.Menu,
            contentDescription = "Menu"
        )
    }
    @JvmField
    var themeArrowIcon: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.KeyboardArrowRight,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
    @JvmField
    var rowArrowIcon: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.KeyboardArrowRight,
            contentDescription = null,
            tint = Color.Gray
        )
    }
    @JvmField
    var themePickerTitle: @Composable () -> Unit = @Composable {
        Text(text = "Choose Theme", fontWeight = FontWeight.Bold)
    }
    @JvmField
    var themePickerCancelLabel: @Composable RowScope.() -> Unit = @Composable {
        Text(text = "CANCEL")
    }
    @JvmField
    var homeScreenPreview: @Composable () -> Unit = @Composable {
        HomeScreen(
            theme = themePresets[0],
            isDarkMode = true,
            onThemeChange = {},
            onDarkModeToggle = {}
        )
    }
}
