/*
 * Reads installed packages from the PackageManager on a background thread and turns those matching
 * the requested type into ListItems that point at each package's source APK. Type 0 selects
 * launchable non-system apps, 1 selects launchable system apps and -1 selects every package with a
 * version name. In all three cases the source file must exist. The list is ordered newest update
 * first, and onPostExecute reports it to the listener, or calls the error callback when fetching
 * threw.
 */
package com.simplemobiletools.filemanager.pro

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.AsyncTask
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.helpers.InstalledApkFetcherListener
import java.io.File

class InstalledAppsFetcher(
    var context: Context?, var apkFetcherListener: InstalledApkFetcherListener, val type: Int
) : AsyncTask<Void, Void, ArrayList<ListItem>>() {

    /**
     * Set on the background thread when fetchApks catches an exception, and read in onPostExecute
     * on the main thread.
     */
    private var fetchFailed = false

    override fun onPreExecute() {
        super.onPreExecute()
    }

    override fun doInBackground(vararg params: Void?): ArrayList<ListItem> {
        return fetchApks()
    }

    override fun onPostExecute(result: ArrayList<ListItem>?) {
        super.onPostExecute(result)
        if (result != null && !fetchFailed) {
            apkFetcherListener.onInstalledApkFetched(result)
        } else {
            apkFetcherListener.onInstalledApkDataError()
        }
    }

    private fun fetchApks(): ArrayList<ListItem> {
        val internalApps = ArrayList<ListItem>()
        try {
            // Maps an app label to its index in internalApps, which is also the index of its
            // lastUpdateTime in lastArrayList, since both lists get one entry per added app.
            val lastUpdateMap: HashMap<String, Int> = HashMap()
            // A null context yields an empty package list, so the task finishes with an empty
            // result rather than an error.
            val packageInfoList = context?.packageManager?.getInstalledPackages(0) ?: arrayListOf()
            val lastArrayList = ArrayList<Long>()
            for (x in packageInfoList) {
                // Packages without a version name are skipped for every type.
                if (x.versionName != null) {
                    val applicationInfo = x.applicationInfo
                    // The label is both the displayed name and the key used for update ordering.
                    // With no application info, loadLabel is not called and the label becomes the
                    // string "null".
                    val appLabel = applicationInfo?.loadLabel(context!!.packageManager).toString()
                    val packageName = x.packageName
                    // An empty source dir gives File(""), which does not exist, so that app is
                    // dropped by the exists checks below.
                    val sourceDir = applicationInfo?.sourceDir ?: ""
                    val f = File(sourceDir)
                    // For a missing source file, File reports a length and lastModified of 0.
                    val length = f.length()
                    val lastModified = f.lastModified()
                    var isLaunchable = false
                    var systemApp = false
                    val launchIntent: Intent? = context?.packageManager?.getLaunchIntentForPackage(packageName)
                    // systemApp is only evaluated for launchable packages, so a package without a
                    // launch intent stays non-system and can appear only in the -1 listing.
                    if (launchIntent != null) {
                        isLaunchable = true
                        // FLAG_SYSTEM set, or no application info at all
                        systemApp = (applicationInfo?.let { it.flags and ApplicationInfo.FLAG_SYSTEM } ?: 1) != 0
                    }
                    if (type == 0 && isLaunchable && !systemApp) {      // user app
                        if (File(sourceDir).exists()) {
                            val unitResult = ListItem(
                                sourceDir,
                                appLabel,
                                false,
                                0,
                                length,
                                lastModified,
                                false,
                                null,
                                "",
                                "",
                                null,
                                false,
                                null,
                                null,
                                false,
                                systemApp,
                                isLaunchable
                            )
                            unitResult.prepare()
                            internalApps.add(unitResult)
                            lastUpdateMap[appLabel] = internalApps.size - 1
                            lastArrayList.add(x.lastUpdateTime)
                        }
                    } else if (type == 1 && systemApp) {      // system apps
                        if (File(sourceDir).exists()) {
                            val unitResult = ListItem(
                                sourceDir,
                                appLabel,
                                false,
                                0,
                                length,
                                lastModified,
                                false,
                                null,
                                "",
                                "",
                                null,
                                false,
                                null,
                                null,
                                false,
                                systemApp,
                                isLaunchable
                            )
                            unitResult.prepare()
                            internalApps.add(unitResult)
                            lastUpdateMap[appLabel] = internalApps.size - 1
                            lastArrayList.add(x.lastUpdateTime)
                        }
                    } else if (type == -1) {        // all apps
                        if (File(sourceDir).exists()) {
                            val unitResult = ListItem(
                                sourceDir,
                                appLabel,
                                false,
                                0,
                                length,
                                lastModified,
                                false,
                                null,
                                "",
                                "",
                                null,
                                false,
                                null,
                                null,
                                false,
                                systemApp,
                                isLaunchable
                            )
                            unitResult.prepare()
                            internalApps.add(unitResult)
                            lastUpdateMap[appLabel] = internalApps.size - 1
                            lastArrayList.add(x.lastUpdateTime)
                        }
                    }

                    // most recently updated first
                    internalApps.sortWith { o1, o2 ->
                        if (lastArrayList[lastUpdateMap[o2.name]!!] > lastArrayList[lastUpdateMap[o1.name]!!]) {
                            // Returning 1 when o2 was updated later puts o2 first. For example,
                            // update times of 100 for o1 and 200 for o2 give 1, so o2 comes before
                            // o1.
                            1
                        } else if (lastArrayList[lastUpdateMap[o2.name]!!] < lastArrayList[lastUpdateMap[o1.name]!!]) {
                            -1
                        } else {
                            0
                        }
                    }
                }
            }
        } catch (ex: Throwable) {
            // on failure the error callback is reported instead of the partial list
            fetchFailed = true
        }

        // After an exception this returns the items gathered so far, but onPostExecute ignores
        // them because fetchFailed is set.
        return internalApps
    }
}
