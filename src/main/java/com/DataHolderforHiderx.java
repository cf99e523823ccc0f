package com;

import java.util.ArrayList;

/** Paths handed to the hider (share-on "move into vault") until the vault is unlocked and hides them. */
public final class DataHolderforHiderx {
    private static ArrayList<String> pathsToHide;

    public static void setPathsToHide(ArrayList<String> paths) {
        pathsToHide = paths;
    }

    public static ArrayList<String> getFileList() {
        return pathsToHide;
    }
}
