/*
 * Schedules jobs by storing a copy of each with an uptime deadline and handing due ones to the
 * executor. a(JobInfo) may first drop pending jobs with the same tag, then calls a(), which runs
 * every due job and reposts e on the main-looper handler for the earliest remaining deadline.
 */
package com.vungle.ads.internal.task

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.vungle.ads.internal.executor.VungleThreadPoolExecutor
import com.vungle.ads.internal.util.Logger
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

/** Keeps scheduled jobs and hands each one to the executor once its start time is reached. */
class r_2(creator: d_2, executor: VungleThreadPoolExecutor, jobRunner: h?) : g {

    @JvmField val a: d_2 = creator
    @JvmField val b: Executor = executor
    @JvmField val c: m_2? = jobRunner

    /** Time of the next scheduled wake-up. */
    @JvmField var f: Long = Long.MAX_VALUE

    /** Jobs waiting for their start time. */
    @JvmField val d = CopyOnWriteArrayList<p_2>()

    /** Posted on the main handler to run due jobs. */
    @JvmField val e: q_2 = q_2(WeakReference(this))

    @Synchronized
    override fun a(jobInfo: JobInfo) {
        // If cloning fails, the job is dropped.
        val copy = jobInfo.a() ?: return
        val jobTag = copy.d()
        val startDelay = copy.b()
        // The delay now lives in the deadline computed below, so only the copy is cleared and the
        // caller's JobInfo keeps its delay.
        copy.g()

        if (copy.f()) {
            for (pendingJob in d) {
                if (pendingJob.a()?.d() == jobTag) {
                    Logger.d(TAG, "replacing pending job with new $jobTag")
                    // Removing inside the loop works because CopyOnWriteArrayList iterates over a
                    // snapshot.
                    d.remove(pendingJob)
                }
            }
        }

        // With uptime 10000 and delay 500, the deadline is 10500.
        val pendingJob = p_2(SystemClock.uptimeMillis() + startDelay, copy)
        d.add(pendingJob)
        a()
    }

    @Synchronized
    fun a() {
        val currentTime = SystemClock.uptimeMillis()
        var nextRun = Long.MAX_VALUE

        for (pendingJob in d) {
            if (currentTime >= pendingJob.a) {
                d.remove(pendingJob)
                val job = pendingJob.b
                if (job != null) {
                    b.execute(com.vungle.ads.internal.task.f(job, a, this, c))
                }
            } else {
                nextRun = minOf(nextRun, pendingJob.a)
            }
        }

        // Skips reposting when the earliest deadline equals the one already posted (f).
        if (nextRun != Long.MAX_VALUE && nextRun != f) {
            g.removeCallbacks(e)
            // postAtTime takes an uptime-based time, which matches SystemClock.uptimeMillis
            // deadlines.
            g.postAtTime(e, TAG, nextRun)
        }

        f = nextRun
    }

    companion object {
        @JvmField val g: Handler = Handler(Looper.getMainLooper())
        @JvmField val TAG: String = r_2::class.java.simpleName
    }
}
