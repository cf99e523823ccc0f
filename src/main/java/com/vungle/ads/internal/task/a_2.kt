package com.vungle.ads.internal.task

import android.os.Bundle

public object a_2 {

    /**
     * Creates a job to clean up ad directories.
     *
     * @param adId An optional ad ID to clean up only a specific ad.
     * If `null`, the job is given [staleAdDirs] instead.
     * @param staleAdDirs A list of stale ad directories to be cleaned up.
     * This is used only when [adId] is `null`.
     * @return A [JobInfo] instance configured for the cleanup task.
     */
    public fun a(adId: String? = null, staleAdDirs: List<String> = emptyList()): JobInfo {
        // Cleanup jobs always run at priority 0.
        val job = JobInfo("CleanupJob").h()
        val extras =
            Bundle().apply {
                adId?.let { putString("AD_ID_KEY", it) }
                // Only add stale directories list if adId is not provided
                if (adId == null) {
                    putStringArrayList("STALE_DIRS_KEY", ArrayList(staleAdDirs))
                }
            }
        // Only the stale-directory sweep replaces a pending job with the same tag. Per-ad cleanups
        // are queued alongside each other.
        return job.a(extras).a(adId == null) // Update if it's for stale dirs
    }
}
