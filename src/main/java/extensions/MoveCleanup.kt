package extensions

import android.app.Activity
import android.content.Context
import com.simplemobiletools.commons.FileDirItem
import java.io.File

/** Whether [path] can be written through its document (a grant or a plain writable file). */
fun Context.hasSafAccess(path: String) = getDocumentFile(path)?.canWrite() == true
fun Context.isDirectoryWritable(path: String) = File(path).let { it.isDirectory && it.canWrite() }

/** Removes the source [item] after a move (folders too when [allowDeleteFolder]). */
fun Activity.handleFileOperation(item: FileDirItem, allowDeleteFolder: Boolean, callback: (Boolean) -> Unit) =
    deleteFiles(listOf(item), allowDeleteFolder, callback, true)

private fun File.walkFiles(countHidden: Boolean) = walkTopDown().onEnter { countHidden || it == this || !it.name.startsWith(".") }
    .filter { it.isFile && (countHidden || !it.name.startsWith(".")) }
fun File.folderSize(countHidden: Boolean): Long = walkFiles(countHidden).sumOf { it.length() }
fun File.childCount(countHidden: Boolean): Int = walkFiles(countHidden).count()
