package com.malmstein.fenster.helper;

import com.malmstein.fenster.model.VideoFileInfo;
import java.util.ArrayList;
import java.util.List;

/** Hands the list to play from the screen that opens the player to the player. */
public class ExoPlayerDataHolder {
    private static List<VideoFileInfo> videoList = new ArrayList<>();

    public static void setVideoList(List<VideoFileInfo> list) {
        videoList = list != null ? list : new ArrayList<>();
    }

    public static List<VideoFileInfo> getVideoList() { return videoList; }
}
