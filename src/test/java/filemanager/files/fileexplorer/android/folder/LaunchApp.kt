package filemanager.files.fileexplorer.android.folder

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * The start command (README): starts the manifest's launcher activity as Android would, follows
 * the activities it starts until the app settles, prints the texts of the screen on top and writes
 * a PNG of it to -Dshot.file (default target/launch.png). Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // A phone has a shared storage volume; Robolectric lists none until one is added.
        ShadowEnvironment.addExternalDir("storage")
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("The manifest names no MAIN/LAUNCHER activity")
        val started = mutableListOf<ActivityController<out Activity>>()
        var steps = 0
        while (intent != null && steps++ < 20) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            println("start: ${cls.name}")
            val controller = Robolectric.buildActivity(cls, intent).setup()
            started += controller
            settle()
            intent = generateSequence { shadowOf(context).nextStartedActivity ?: shadowOf(controller.get()).nextStartedActivity }
                .lastOrNull()
            if (controller.get().isFinishing && intent == null) break
        }
        var activity = started.last().get()
        // A first start shows onboarding over the main screen: the runner passes it as a user would.
        activity.findViewById<View>(R.id.nextitem)?.let { next ->
            repeat(5) { if (!activity.isFinishing) { next.performClick(); settle() } }
            activity = started.last { !it.get().isFinishing }.get()
        }
        val root = activity.window.decorView
        println("screen: ${activity.javaClass.name}")
        texts(root).forEach { println("  $it") }
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("shot.file") ?: "target/launch.png").absoluteFile
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("png: $file")
    }

    // The clock runs on as on a phone (5 s per screen), so splash delays end.
    private fun settle() = repeat(50) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
