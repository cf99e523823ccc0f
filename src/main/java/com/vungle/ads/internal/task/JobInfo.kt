package com.vungle.ads.internal.task

import android.os.Bundle
import com.vungle.ads.internal.util.Logger

/** Represents a job to be scheduled. */
public class JobInfo(jobTag: String) : Cloneable {

    /** Whether a pending job with the same tag gets replaced. */
    @JvmField public var b: Boolean = false

    /** Start delay in milliseconds. */
    @JvmField public var c: Long = 0

    /** Job tag. */
    @JvmField public val a: String = jobTag

    /** Extra data delivered to the executing job. */
    @JvmField public var d: Bundle = Bundle()

    /** Priority. */
    @JvmField public var e: Int = 2

    /** Sets whether this job replaces a pending job with the same tag. */
    public fun a(b: Boolean): JobInfo {
        this.b = b
        return this
    }

    /** Sets extra data to be delivered to the executing job. */
    public fun a(extras: Bundle): JobInfo {
        // Stores this Bundle itself, so later changes to it reach the job.
        this.d = extras
        return this
    }

    /** Returns a copy of this job, or `null` if it cannot be cloned. */
    public fun a(): JobInfo? {
        return try {
            // Object.clone is shallow, so the copy shares the same extras Bundle as this job.
            clone() as JobInfo
        } catch (exception: CloneNotSupportedException) {
            Logger.e("JobInfo", "Cannot copy JobInfo $this", exception)
            null
        }
    }

    public fun b(): Long = c

    public fun c(): Bundle = d

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    public fun d(): String = a

    public fun e(): Int = e

    public fun f(): Boolean = b

    /** Clears the start delay. */
    public fun g() {
        // The scheduler reads the delay before calling this, because it folds the delay into an
        // absolute start time.
        this.c = 0L
    }

    /** Sets the priority to 0. */
    public fun h(): JobInfo {
        this.e = 0
        return this
    }
}
