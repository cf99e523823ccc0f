/*
 * Keeps the promoted apps whose package name is absent from the device's installed applications,
 * stores them in AppDataHolder and returns them.
 */
package com.ixrovel.crosspromotion.retrofit

import android.content.Context

class NotInstalledFilter(
    var context: Context,
) {
    /**
     * Lives on the instance, so repeated calls to filterNotInstalled append to earlier results.
     */
    var notInstalled = ArrayList<AppDataResponse.AppDataItem>()

    // Collects the promoted apps that are not installed on the device and hands them to AppDataHolder.
    fun filterNotInstalled(dataResponse: ArrayList<AppDataResponse.AppDataItem>): ArrayList<AppDataResponse.AppDataItem> {
        for (item in dataResponse) {
            // An exception drops only that item and the loop continues.
            runCatching {
                if (!item.getPackageName().isNullOrEmpty() && !isPackageInstalled(context, item.getPackageName()!!)) {
                    notInstalled.add(item)
                }

            }
        }

        AppDataHolder.setAppDataList(notInstalled)

        return notInstalled
    }

    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager
        // Fetched anew for every package checked, with names compared exactly.
        val installedApps = packageManager.getInstalledApplications(0)

        return installedApps.any { it.packageName == packageName }
    }
}
