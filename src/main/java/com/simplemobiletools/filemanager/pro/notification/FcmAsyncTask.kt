/*
 * Subscribes this device's Firebase Messaging instance to a fixed list of topics in a coroutine on
 * the IO dispatcher that is tied to the process lifecycle. A private handler logs the token
 * carried by a finished task.
 */
package com.simplemobiletools.filemanager.pro.notification

import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FcmAsyncTask {

    fun registerFCM() {
        val lifecycleOwner = ProcessLifecycleOwner.get()
        // The process-wide lifecycle scope keeps this launch from being cancelled when a single
        // activity closes.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {

            val firebaseMessaging = FirebaseMessaging.getInstance()
            val listOfTopic = listOf("wv","lto","all_users","premium_08_01_2024","new_noty_28sep22","new_noty_30mar26")

            // Each topic is subscribed to in list order; an exception ends the loop for the
            // remaining topics.
            for (topic in listOfTopic) {
                // The returned Task is not awaited, so each request is issued without waiting for
                // the previous one to finish.
                firebaseMessaging.subscribeToTopic(topic)
            }
        }
    }

    private fun onTokenResult(task: Task<String>?) {
        // A null task makes this check null rather than false, so a null task does not return
        // here. Only a task that is present and unsuccessful returns early.
        if (task?.isSuccessful == false) {
            return
        }
        val fcmToken = task?.result
        // A null result is logged as an empty string.
        Log.d("token_msg", fcmToken ?: "")
    }
}
