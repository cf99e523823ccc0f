package com.velvatra.videodownloader.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Runs a task after [delayMillis]: its set-up and result on the main thread, its work off it. */
class Presenter(private val task: OnCoroutineScope, private val delayMillis: Long) {
    interface OnCoroutineScope {
        fun onPreExecute()
        fun doInBackground()
        fun onPostExecute()
    }

    fun startTask() {
        MainScope().launch {
            task.onPreExecute()
            delay(delayMillis)
            withContext(Dispatchers.IO) { task.doInBackground() }
            task.onPostExecute()
        }
    }
}
