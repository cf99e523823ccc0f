package com.velvatra.videodownloader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/** A full-screen native ad over the browser; the close button returns to the page. */
class NativeAdFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_native_ad, container, false)
        val browser = activity as? BrowserActivity
        browser?.refreshAd(true, root.findViewById<FrameLayout>(R.id.native_ad_full))
        root.findViewById<View>(R.id.native_ad_close).setOnClickListener { browser?.closeAdActivity() }
        return root
    }
}
