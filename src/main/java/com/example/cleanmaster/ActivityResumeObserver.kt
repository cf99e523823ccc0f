/*
 * Observes a lifecycle until its next resume, then pops the main activity's back stack and calls
 * resumeAndShowAd, but only while fragment state is unsaved.
 */
package com.example.cleanmaster

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ActivityResumeObserver(private val activity: CleanMasterMainActivity) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        // Removing itself first makes this one-shot, and any exception below is caught and
        // dropped.
        owner.lifecycle.removeObserver(this)

        activity.runCatching {
            if (!supportFragmentManager.isStateSaved) {
                supportFragmentManager.popBackStack()
                resumeAndShowAd()
            }
        }

    }
}
