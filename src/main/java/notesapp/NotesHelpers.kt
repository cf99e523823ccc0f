package notesapp

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.resources.ThemeUtils

/** The host apps whose premium screen is com.example.resources.PremiumBridgeActivity. */
val listOfAppId = listOf("filemanager.files.fileexplorer.android.folder", "com.example.new_file_manager")

/** True when the notes screens were opened by the video downloader app. */
fun fromVideoDownloader() = AdsHasMap[AdType.AppId]?.contains("videodownloader") == true

fun isDeviceOnline(context: Context?) = ThemeUtils.isNetworkAvailable(context)

fun View.doVisible() { visibility = View.VISIBLE }

fun View.doGone() { visibility = View.GONE }

fun isAlive(activity: Activity?) = activity != null && !activity.isFinishing && !activity.isDestroyed

/** "#RGB", "#RRGGBB" or "#AARRGGBB". */
fun isColorString(value: String) = Regex("#([0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8})").matches(value) &&
        runCatching { parseColorString(value) }.isSuccess

/** Color.parseColor that also takes the short "#RGB" form. */
fun parseColorString(value: String) =
    Color.parseColor(if (value.length == 4) "#" + value.drop(1).map { "$it$it" }.joinToString("") else value)

/** Loads a background (a drawable name, a file or a URL) and hands it to callback when ready. */
fun loadDrawableWithCallback(context: Context, source: String, callback: (Drawable) -> Unit) {
    val id = context.resources.getIdentifier(source, "drawable", context.packageName)
    Glide.with(context).load(if (id != 0) id else source).into(object : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) = callback(resource)
        override fun onLoadCleared(placeholder: Drawable?) {}
    })
}

/** Puts view into the dialog, with a transparent window, then runs show. */
fun setupTransparentDialog(activity: Activity, view: View, dialog: AlertDialog, show: () -> Unit) {
    if (!isAlive(activity)) return
    dialog.setView(view)
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    show()
}
