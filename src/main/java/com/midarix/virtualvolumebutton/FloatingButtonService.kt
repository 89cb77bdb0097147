/*
 * Keeps one ImageView in an application overlay window for as long as the service exists: onCreate
 * adds it to the WindowManager and onDestroy removes it. A tap asks AudioManager to show the music
 * volume panel without changing the level. MainActivity starts and stops the service only after
 * checking the overlay permission.
 */
package com.midarix.virtualvolumebutton

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.media.AudioManager
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

/** Shows the floating volume button over other apps while it runs; a tap brings up the system volume control. */
class FloatingButtonService : Service() {
    /**
     * Holds the added view so onDestroy removes exactly that one; null before onCreate and after
     * onDestroy.
     */
    private var button: View? = null

    /**
     * Started rather than bound, so binding is refused by returning null.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val view = ImageView(this).apply {
            setBackgroundResource(R.drawable.floating_button_bg)
            setImageResource(R.drawable.virtual_volume_icon)
            // ADJUST_SAME keeps the current level, so the only visible effect comes from
            // FLAG_SHOW_UI opening the system volume panel.
            setOnClickListener {
                (getSystemService(AUDIO_SERVICE) as AudioManager).adjustStreamVolume(
                    AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI
                )
            }
        }
        // WRAP_CONTENT sizes the window to the button, FLAG_NOT_FOCUSABLE leaves key input with
        // the app beneath, and the gravity pins it to the end edge, centred vertically.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
        (getSystemService(WINDOW_SERVICE) as WindowManager).addView(view, params)
        button = view
    }

    override fun onDestroy() {
        button?.let { (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(it) }
        button = null
        super.onDestroy()
    }
}
