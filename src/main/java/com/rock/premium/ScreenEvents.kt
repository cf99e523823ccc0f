package com.rock.premium

import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs that a purchase screen part was shown; failures are dropped. */
fun logScreenEvent(activity: Activity?, name: String) {
    val ctx = activity?.applicationContext ?: return
    runCatching { FirebaseAnalytics.getInstance(ctx).logEvent(name, Bundle().apply { putString(name, name) }) }
}
