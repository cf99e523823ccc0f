/*
 * Builds, on a background coroutine, the list of installed apps that have a launcher entry, are
 * not flagged as system apps and still have their APK file on disk, then hands it to the listener
 * when the task completes. loadApps keeps three parallel structures: the AppItem list, a
 * label-to-index map, and a list of last-update times at the same indices. The comparator reads
 * the times through that map. A null context or package manager yields an empty list rather than a
 * failure.
 */
package app.fetcher

import app.model.AppItem
import app.listener.AppListener
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.Drawable
import app.media.FileSizeFormatter
import com.telrevan.sharekar.midrop.easyshare.copydata.asynctask.AsyncTask
import java.io.File
import java.util.Collections
import android.content.pm.PackageManager

class AppFetchTask(var context: Context?, var listener: AppListener) :
    AsyncTask<Void, Void, ArrayList<AppItem>>() {

    /**
     * Runs off the main thread; whatever loadApps returns reaches onPostExecute.
     */
    override suspend fun doInBackground(vararg vs: Void?): ArrayList<AppItem> {
        return loadApps()
    }

    /**
     * Puts the item with the larger lastUpdateTime first (returns 1 when o2 is newer), finding
     * each time by looking the item's name up in hashMap; a name absent from the map throws on !!.
     */
    private fun compareByUpdateTime(
        listOfUpdateTime: ArrayList<Long>, hashMap: HashMap<String, Int>, o1:
        AppItem, o2: AppItem
    ): Int {
        if (listOfUpdateTime[hashMap[o2.name]!!] > listOfUpdateTime[hashMap[o1.name]!!])
            return 1
        else if (listOfUpdateTime[hashMap[o2.name]!!] < listOfUpdateTime[hashMap[o1.name]!!])
            return -1
        return 0
    }

    private fun loadApps(): ArrayList<AppItem> {

        // Apps list
        val apps: ArrayList<AppItem> = ArrayList()
        val hashMap = HashMap<String, Int>()

        // Load the installed packages

        context ?: return apps
        val packageManager: PackageManager? = context!!.packageManager

        packageManager ?: return apps

        var packages: List<PackageInfo> = try {
            // Flags 0 asks for no extra package data; an exception or a null return gives an empty
            // list, so the loop does nothing.
            packageManager.getInstalledPackages(0) ?: listOf()
        } catch (e: Exception) {
            listOf()
        }

        val listOfUpdateTime = ArrayList<Long>()
        // Loop the packages
        packages.forEach { packageInfo ->

            if (packageInfo.versionName == null) {
                return@forEach
            }

            // Read app information
            val applicationInfo: ApplicationInfo? = packageInfo?.applicationInfo
            val appName = applicationInfo?.loadLabel(packageManager)?.toString() ?: ""
            val packageName = packageInfo.packageName
            val appIcon: Drawable? = applicationInfo?.loadIcon(packageManager)
            val path = applicationInfo?.sourceDir ?: ""
            // A missing APK file has length 0; such apps are dropped below by the exists check
            // anyway.
            val size = FileSizeFormatter.formatSize(File(path).length(), 2)

            // Exclude system apps and apps without a launcher entry
            if (packageManager?.getLaunchIntentForPackage(packageName) != null && applicationInfo != null && ((applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM) == 0)) {
                File(path).let {
                    if (it.exists()) {
                        apps.add(AppItem(appName, path, appIcon, false, size))
                        // Records where this item sits so its update time, added next at the same
                        // index, can be found by label; a second app with the same label replaces
                        // the earlier entry.
                        hashMap[appName] = apps.size - 1
                        listOfUpdateTime.add(packageInfo.lastUpdateTime)
                    }
                }

            }
            Collections.sort(apps) { o1, o2 -> compareByUpdateTime(listOfUpdateTime, hashMap, o1, o2) }
        }
        return apps
    }

    /*
* Called with the result of loadApps when the task completes;
* hands the apps to the listener.
*/
    override fun onPostExecute(result: ArrayList<AppItem>) {
        super.onPostExecute(result)
        listener.onAppsLoaded(result)
    }
}
