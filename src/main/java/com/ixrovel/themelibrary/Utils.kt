/*
 * Small helpers shared by the library: a Play Services check, two ways to run work on the IO
 * dispatcher, and toast wrappers around ToastFactory. Each toast helper skips a null message and
 * differs only in style and duration.
 */
package com.ixrovel.themelibrary

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import toast.ToastFactory

/**
 * Only ConnectionResult.SUCCESS counts as available; any exception thrown while checking gives
 * false.
 */
fun isGoogleServicesAvailable(activity: Activity): Boolean {
    return try {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val result = googleApiAvailability.isGooglePlayServicesAvailable(activity)
        result == ConnectionResult.SUCCESS
    } catch (e: Exception) {
        false
    }
}

/**
 * Executes a task on the IO dispatcher using the lifecycleScope of the activity.
 *
 * @param task The code to be executed on the IO dispatcher.
 */
fun FragmentActivity?.runOnIODispatcher(task: () -> Unit) {
    // A null receiver means the task never runs; otherwise it is cancelled together with the
    // activity's lifecycleScope.
    this?.lifecycleScope?.launch(Dispatchers.IO) {
        task()
    }
}

fun runOnIODispatcher(task: () -> Unit) {
    // A new scope with no owner, so the task is never cancelled when a screen goes away.
    CoroutineScope(Dispatchers.IO).launch {
        task()
    }
}

fun Context.showLongToast(message: CharSequence?) {
    message?.let {
        ToastFactory.normal(this, it, android.widget.Toast.LENGTH_LONG).show()
    }
}

fun Context.showInfoToast(message: CharSequence?) {
    message?.let {
        ToastFactory.info(this, it, android.widget.Toast.LENGTH_SHORT).show()
    }
}

fun Context.showShortToast(message: CharSequence?) {
    message?.let {
        ToastFactory.normal(this, it, android.widget.Toast.LENGTH_SHORT).show()
    }
}

fun Context.showErrorToast(message: CharSequence?) {
    message?.let {
        ToastFactory.error(this, it, android.widget.Toast.LENGTH_SHORT).show()
    }
}
