/*
 * Extension that loads a URI into an ImageView as a center-cropped bitmap with Glide, showing a
 * placeholder drawable until it is ready.
 */
@file:JvmName("ImageViewKt")

package com.velvatra.videodownloader

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.resources.R

fun ImageView.loadUriForVideoDownloader(uri: String?) {
    var requestOptions = RequestOptions()
    requestOptions = requestOptions.placeholder(R.drawable.b0)
    Glide.with(context)
        .asBitmap()
        .centerCrop()
        .load(uri)
        .thumbnail(0.04f)
        .apply(requestOptions)
        .into(this)

}
