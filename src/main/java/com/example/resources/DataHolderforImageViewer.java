/*
 * A single-instance enum that holds one list of image path strings for the whole process. The
 * Companion forwards each call to INSTANCE, so both access paths read and write the same field.
 */
package com.example.resources;

import java.util.ArrayList;

public enum DataHolderforImageViewer {
    INSTANCE;

    public static final Companion Companion = new Companion();

    public static final DataHolderforImageViewer[] getValues() {
        return new DataHolderforImageViewer[]{INSTANCE};
    }

    /**
     * Null until setImagePaths is first called.
     */
    public ArrayList<String> imagePaths;
    public final ArrayList<String> getImagePaths() {
        return this.imagePaths;
    }

    public final void setImagePaths(ArrayList<String> imagePaths) {
        // The caller's list is stored as is, so later changes made to it through any reference are
        // seen by every reader.
        this.imagePaths = imagePaths;
    }

    public static final class Companion {

        public final ArrayList<String> getImagePaths() {
            return INSTANCE.getImagePaths();
        }

        public final void setImagePaths(ArrayList<String> imagePaths) {
            DataHolderforImageViewer.INSTANCE.setImagePaths(imagePaths);

        }

        public Companion() {
        }
    }
}
