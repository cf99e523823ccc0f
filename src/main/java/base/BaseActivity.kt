package base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.example.resources.ThemeUtils

/** Base of the purchase and offer screens: the app's theme and locale wrap the context. */
open class BaseActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ThemeUtils.wrapContext(newBase))
    }

    /** The app's night mode and status bar style for this screen. */
    fun initActivity() {
        ThemeUtils.applyTheme(this)
        ThemeUtils.setStatusBarColor(this)
    }
}
