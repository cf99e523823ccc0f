// Stand-in for Google Mobile Ads (legacy NativeAdOptions): the options a native ad request carries.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    private final VideoOptions videoOptions;
    private NativeAdOptions(VideoOptions v) { videoOptions = v; }
    public VideoOptions getVideoOptions() { return videoOptions; }

    public static final class Builder {
        private VideoOptions videoOptions;
        public Builder setVideoOptions(VideoOptions v) { videoOptions = v; return this; }
        public NativeAdOptions build() { return new NativeAdOptions(videoOptions); }
    }
}
