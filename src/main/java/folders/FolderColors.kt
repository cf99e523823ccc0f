/*
 * Gives each file category's shortcut tile a fixed accent colour, parsed anew from its hex string
 * on every call; the Context receiver itself is never read.
 */
package folders

import android.content.Context
import android.graphics.Color

// The accent of each category's shortcut tile.
fun Context.photosFolderColor() = Color.parseColor("#42A5F5")
fun Context.videosFolderColor() = Color.parseColor("#AB47BC")
fun Context.audioFolderColor() = Color.parseColor("#FF7043")
fun Context.apksFolderColor() = Color.parseColor("#66BB6A")
fun Context.docsFolderColor() = Color.parseColor("#26A69A")
fun Context.downloadFolderColor() = Color.parseColor("#5C6BC0")
fun Context.zipFolderColor() = Color.parseColor("#8D6E63")
