// Stand-in for Google Mobile Ads (legacy VideoOptions): how an ad's video would start.
package com.google.android.gms.ads;

public final class VideoOptions {
    private final boolean startMuted;
    private VideoOptions(boolean startMuted) { this.startMuted = startMuted; }
    public boolean getStartMuted() { return startMuted; }

    public static final class Builder {
        private boolean startMuted = true;
        public Builder setStartMuted(boolean muted) { startMuted = muted; return this; }
        public VideoOptions build() { return new VideoOptions(startMuted); }
    }
}
