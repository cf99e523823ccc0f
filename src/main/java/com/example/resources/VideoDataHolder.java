/*
 * A single-instance enum holding process-wide video player state: a list of video paths and a
 * played flag, exposed directly and through a Companion that forwards to INSTANCE. Two static
 * flags sit beside them on the enum class itself.
 */
package com.example.resources;

import java.util.ArrayList;

public enum VideoDataHolder {
    INSTANCE;

    public static final Companion Companion = new Companion();

    public static final VideoDataHolder[] getValues() {
        return new VideoDataHolder[]{INSTANCE};
    }

    public ArrayList<String> videoPaths;
    /**
     * A boxed Boolean, so callers of setVideoPlayed may store null; getVideoPlayed then returns
     * null.
     */
    public Boolean videoPlayed;

    public final Boolean getVideoPlayed() {
        return this.videoPlayed;
    }

    public final ArrayList<String> getVideoPaths() {
        return this.videoPaths;
    }

    public final void setVideoPlayed(Boolean videoPlayed) {
        this.videoPlayed = videoPlayed;
    }

    public final void setVideoPaths(ArrayList<String> videoPaths) {
        this.videoPaths = videoPaths;
    }

    /** Whether the player may offer screenshots of the current video (off for Drive videos). */
    public static boolean screenShotEnabled = true;

    /**
     * Static, so the setting is held by the class rather than by INSTANCE, and the Companion does
     * not forward it.
     */
    public static void setScreenShotEnabled(boolean enabled) { screenShotEnabled = enabled; }

    /** Set while the player plays the hider vault's videos. */
    public static boolean hiddenMode = false;

    public static void setHiddenMode(boolean on) { hiddenMode = on; }

    /**
     * Runs once when INSTANCE is created, so videoPlayed starts as false rather than null.
     */
    VideoDataHolder() {
        this.videoPlayed = false;
    }

    public static final class Companion {

        public final ArrayList<String> getVideoPaths() {
            return INSTANCE.getVideoPaths();
        }

        public final Boolean getVideoPlayed() {
            return INSTANCE.getVideoPlayed();
        }

        public final void setVideoPaths(ArrayList<String> videoPaths) {
            VideoDataHolder.INSTANCE.setVideoPaths(videoPaths);

        }

        public final void setVideoPlayed(Boolean videoPlayed) {
            VideoDataHolder.INSTANCE.setVideoPlayed(videoPlayed);

        }

        public Companion() {
        }
    }
}
