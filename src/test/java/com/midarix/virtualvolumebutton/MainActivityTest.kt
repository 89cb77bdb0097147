/*
 * Robolectric tests that drive the real MainActivity through its Compose tree and check both what
 * is drawn and what the settings preferences file holds. Within a test, a second launch shows what
 * the first one saved; between tests Robolectric starts a new application, so preferences begin
 * empty. AudioManager calls are captured by a shadow into a shared list. The service test builds
 * FloatingButtonService directly and inspects the shadow window manager instead of going through
 * the activity.
 */
package com.midarix.virtualvolumebutton

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.provider.Settings
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.midarix.virtualvolumebutton.ui.theme.themePresets
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioManager
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

/** Runs each job through MainActivity as a user taps it, and the floating button's service. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MainActivityTest.RecordingAudioManager::class])
class MainActivityTest {
    /** Keeps what the app asks of AudioManager, which Robolectric's own shadow does not tell. */
    @Implements(AudioManager::class)
    class RecordingAudioManager : ShadowAudioManager() {
        @Implementation
        override fun adjustStreamVolume(streamType: Int, direction: Int, flags: Int) {
            // Records the call instead of passing it on, so no volume changes and each call adds
            // one triple.
            adjusted += listOf(streamType, direction, flags)
        }
    }

    companion object {
        /**
         * Lives in the companion so the shadow instance and the tests share it; nothing clears it,
         * so the exact equality check in the service test needs no other test to have clicked the
         * overlay.
         */
        val adjusted = mutableListOf<List<Int>>()
    }

    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The file the tests seed and check, under the keys theme_index and is_dark_mode.
     */
    private val prefs = app.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * Each call creates a new activity; callers close it with use so the next launch starts fresh.
     */
    private fun start(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    private fun text(text: String) = rule.onNodeWithText(text)

    private fun tap(text: String) = text(text).performClick()

    /**
     * The top bar's menu button is found by its content description, Menu.
     */
    private fun openDrawer() = rule.onNodeWithContentDescription("Menu").performClick()

    /** The switches of the home screen: 0 the floating button's, 1 dark mode's. */
    private fun switch(index: Int) = rule.onAllNodes(isToggleable())[index]

    /** The colour a text is drawn in, as its layout reports it. */
    private fun color(text: String): Color {
        val layout = mutableListOf<TextLayoutResult>()
        // GetTextLayoutResult fills the list with the text's layout; the unmerged tree is used so
        // the Text node itself is found, not a merged row.
        rule.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        return layout[0].layoutInput.style.color
    }

    /** Asserts the preset named on the home screen, drawn in its primary colour, and dark or light mode. */
    private fun assertScreen(preset: Int, dark: Boolean) {
        // The preset's name is drawn in its primary colour by the theme row, so this proves which
        // preset is applied.
        assertEquals(themePresets[preset].primary, color(themePresets[preset].name))
        // Text on a dark background is light, and the other way round.
        assertEquals(dark, color("Dark Mode").luminance() > 0.5f)
    }

    @Test
    fun startsWithDefaultsThenWithSavedSettings() {
        start().use {
            text("Virtual Volume Button").assertIsDisplayed()
            // With nothing saved, the app shows Purple, themePresets[0], in dark mode.
            assertScreen(0, dark = true)
        }
        // commit writes synchronously, so the next launch reads index 2, Green, in light mode.
        prefs.edit().putInt("theme_index", 2).putBoolean("is_dark_mode", false).commit()
        start().use { assertScreen(2, dark = false) }
    }

    @Test
    fun menuOpensDrawerAndEntryClosesIt() {
        start().use {
            text("Home").assertIsNotDisplayed()
            openDrawer()
            text("Home").assertIsDisplayed()
            tap("Home")
            // Home has no action, so closing the drawer is its whole effect.
            text("Home").assertIsNotDisplayed()
        }
    }

    @Test
    fun pickingThemeRecoloursAndSavesWhileCancelKeepsIt() {
        start().use {
            // Tapping the row's label opens the picker, because the whole row is clickable.
            tap("Theme")
            tap("Blue")
            text("Choose Theme").assertDoesNotExist()
            assertScreen(1, dark = true)
            // Blue is index 1, and it is saved as soon as it is picked.
            assertEquals(1, prefs.getInt("theme_index", -1))
            openDrawer()
            tap("Change Theme")
            // One tap both closes the drawer and opens the picker.
            text("Home").assertIsNotDisplayed()
            tap("CANCEL")
            text("Choose Theme").assertDoesNotExist()
            assertScreen(1, dark = true)
        }
        // A new launch still shows Blue, so cancel wrote nothing back.
        start().use { assertScreen(1, dark = true) }
    }

    @Test
    fun darkModeSwitchAndDrawerEntryFlipAndSave() {
        start().use {
            // Index 1 is dark mode; the default is on, so one tap turns it off and saves false.
            switch(1).performClick()
            assertScreen(0, dark = false)
            assertFalse(prefs.getBoolean("is_dark_mode", true))
        }
        start().use {
            assertScreen(0, dark = false)
            openDrawer()
            // The drawer entry negates the saved light mode, returning to dark.
            tap("Switch Dark Mode")
            assertScreen(0, dark = true)
            assertTrue(prefs.getBoolean("is_dark_mode", false))
        }
    }

    @Test
    fun resetRestoresDefaultsWhileCancelKeepsSettings() {
        // Index 3 is Orange in light mode, so a reset shows up on both counts.
        prefs.edit().putInt("theme_index", 3).putBoolean("is_dark_mode", false).commit()
        start().use {
            tap("Reset Settings")
            // Cancelling the reset dialog must leave the seeded values untouched.
            tap("CANCEL")
            text("Reset to Default").assertDoesNotExist()
            assertScreen(3, dark = false)
            openDrawer()
            tap("Reset")
            // Confirming returns both values to the defaults and saves them.
            tap("RESET")
            assertScreen(0, dark = true)
            assertEquals(0, prefs.getInt("theme_index", -1))
            assertTrue(prefs.getBoolean("is_dark_mode", false))
        }
    }

    @Test
    fun aboutOpensFromScreenAndDrawerAndCloses() {
        start().use {
            tap("About")
            // The About row alone opens the dialog, whose text includes the version line.
            text("Version: 1.0.0").assertIsDisplayed()
            tap("CLOSE")
            text("About Application").assertDoesNotExist()
            openDrawer()
            tap("About App")
            text("About Application").assertIsDisplayed()
        }
    }

    @Test
    fun floatingButtonWithoutPermissionAsksAndGoesToSettings() {
        start().use {
            // Robolectric reports no overlay permission unless it is set, so the switch opens the
            // permission dialog instead of starting the service.
            switch(0).performClick()
            tap("CANCEL")
            text("Permission Required").assertDoesNotExist()
            // Cancelling starts no activity.
            assertNull(shadowOf(app).nextStartedActivity)
            openDrawer()
            tap("Floating Button")
            tap("GO TO SETTINGS")
            text("Permission Required").assertDoesNotExist()
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.action)
            // The URI carries this app's package, so Settings opens its own overlay page.
            assertEquals("package:com.midarix.virtualvolumebutton", intent.dataString)
            // No service is started on either path while the permission is missing.
            assertNull(shadowOf(app).nextStartedService)
        }
    }

    @Test
    fun floatingButtonWithPermissionStartsAndStopsService() {
        // With the permission granted, setFloating goes straight to startService.
        ShadowSettings.setCanDrawOverlays(true)
        start().use {
            switch(0).performClick()
            assertEquals(FloatingButtonService::class.java.name, shadowOf(app).nextStartedService.component?.className)
            // A second tap sends false, which stops the service.
            switch(0).performClick()
            assertEquals(FloatingButtonService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        }
    }

    @Test
    fun serviceShowsOverlayButtonThatBringsUpVolumeControl() {
        // create() runs onCreate directly, without the activity or the permission check.
        val controller = Robolectric.buildService(FloatingButtonService::class.java).create()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(controller.get().getSystemService(WindowManager::class.java))
        // single() also checks that exactly one view was added.
        val button = windows.views.single() as ImageView
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, (button.layoutParams as WindowManager.LayoutParams).type)
        assertEquals(R.drawable.virtual_volume_icon, shadowOf(button.drawable).createdFromResId)
        assertEquals(R.drawable.floating_button_bg, shadowOf(button.background).createdFromResId)
        // The click goes through the recording shadow, adding one call to adjusted.
        button.performClick()
        assertEquals(listOf(listOf(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI)), adjusted)
        controller.destroy()
        // destroy runs onDestroy, which has to remove the view it added.
        assertTrue(windows.views.isEmpty())
    }

    @Test
    fun previewShowsFirstPresetInDarkAndSavesNothing() {
        start().use { scenario ->
            scenario.onActivity { it.setContent { HomeScreenPreview() } }
            text(themePresets[0].name).assertIsDisplayed()
            // The preview keeps dark mode fixed: the switch stays on after a click, and nothing is
            // written to preferences.
            switch(1).assertIsOn().performClick()
            switch(1).assertIsOn()
            assertFalse(prefs.contains("is_dark_mode"))
        }
    }
}
