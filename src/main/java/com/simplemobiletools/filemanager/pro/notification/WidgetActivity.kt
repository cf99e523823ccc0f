/*
 * Wires up the widget screen. Back closes it, and each of the three add buttons asks the launcher
 * to pin the recent-media widget of the matching size.
 */
package com.simplemobiletools.filemanager.pro.notification

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.simplemobiletools.filemanager.pro.R

/** Settings' widget screen: places a recent-media widget of the chosen size on the home screen. */
class WidgetActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_widget)
        findViewById<android.view.View>(R.id.widget_back).setOnClickListener { finish() }
        // Each button id maps to one provider class, and a click passes that class to pin. Adding
        // a size only needs one more pair here.
        mapOf(R.id.widget_add_small to RecentMediaAppWidgetProvider::class.java,
            R.id.widget_add_medium to MediumRecentMediaAppWidgetProvider::class.java,
            R.id.widget_add_big to BigRecentMediaAppWidgetProvider::class.java).forEach { (id, provider) ->
            findViewById<android.view.View>(id).setOnClickListener { pin(provider) }
        }
    }

    private fun pin(provider: Class<*>) {
        val manager = AppWidgetManager.getInstance(this)
        // Pin requests exist only from API 26, and only when the launcher supports them; otherwise
        // a long toast asks the user to add the widget by hand. No success callback is passed, so
        // the result isn't reported back.
        if (android.os.Build.VERSION.SDK_INT >= 26 && manager.isRequestPinAppWidgetSupported) {
            manager.requestPinAppWidget(ComponentName(this, provider), null, null)
        } else {
            Toast.makeText(this, R.string.widget_add_manually, Toast.LENGTH_LONG).show()
        }
    }
}
