/*
 * Runs a subclass's doInBackground off the main thread, then its onPostExecute on the main
 * dispatcher, always in that order, so background results can be applied to the UI afterwards. The
 * execute variants differ only in dispatcher, scope and an optional starting delay; if
 * doInBackground throws, onPostExecute is not reached.
 */
package com.example.resources

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.delay

abstract class CoroutineThread {

    fun execute() {

        CoroutineScope(Dispatchers.IO).launch {

            doInBackground()
            CoroutineScope(Dispatchers.Main).launch {

                onPostExecute()

            }

        }

    }

    fun executeDefault() {

        CoroutineScope(Dispatchers.Default).launch {

            doInBackground()
            CoroutineScope(Dispatchers.Main).launch {

                onPostExecute()

            }

        }

    }

    fun executeForActivityLifeCycle(activity: FragmentActivity) {

        // The work belongs to the activity's lifecycleScope, so it is cancelled when the activity
        // is destroyed, and onPostExecute runs in the same coroutine rather than a new one.
        activity.lifecycleScope.launch(Dispatchers.IO) {

            doInBackground()
            withContext(Dispatchers.Main) {

                onPostExecute()

            }

        }

    }

    fun executeWithDelay(delayTime: Long) {

        CoroutineScope(Dispatchers.IO).launch {

            // delayTime is in milliseconds and is spent before doInBackground starts, not between
            // it and onPostExecute.
            delay(delayTime)
            doInBackground()
            CoroutineScope(Dispatchers.Main).launch {

                onPostExecute()

            }

        }

    }

    abstract fun doInBackground()

    abstract fun onPostExecute()

}
