/*
 * Fills two labels with a video's duration and formatted size, each only when that field is
 * non-null; a null model changes neither, and the call must run on the main thread.
 */
package com.velvatra.videodownloader

import android.widget.TextView

suspend fun updateDirectVideoDetails(videoDetailsModel: VideoDetailsModel?, downloadCompletedSize: TextView?, downloadCompletedExt: TextView?) {
    if(videoDetailsModel?.duration != null){
        downloadCompletedSize!!.text = "Duration - "+videoDetailsModel.duration
    }

    if(videoDetailsModel?.size != null)
    {
        downloadCompletedExt!!.text = " | Size ${videoDetailsModel.formatedsize} | mp4 format"
    }
}
