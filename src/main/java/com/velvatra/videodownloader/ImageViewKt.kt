@file:JvmName("ImageViewKt")

package com.velvatra.videodownloader

import android.widget.ImageView
import b0.f
import com.bumptech.glide.b_2
import com.bumptech.glide.g
import com.example.resources.R

/**
 * A null uri is passed to the request unchanged rather than rejected here.
 */
fun ImageView.loadUriForVideoDownloader(uri: String?) {
    var requestOptions = f()
    requestOptions = requestOptions.Z(R.drawable.b0)
    (b_2.u(context)
        .b()
        .U() as g<*>)
        .L0(uri)
        .S0(0.04f)
        .a(requestOptions)
        .E0(this)

}
