package com.malmstein.fenster.model;

import java.io.Serializable;

/** One entry of a player's list: a local path or a stream URL. */
public class VideoFileInfo implements Serializable {
    public String file_path;
    public String file_name;
    public long createdTime;
    public boolean isDirectory;
    /** Where playback stopped, in ms; null when never played. */
    public Long lastPlayedDuration;
    /** Length as text (mm:ss or h:mm:ss), set once the player knows it. */
    public String file_duration_inDetail;
    private boolean findDuplicate;

    public String getFile_duration_inDetail() { return file_duration_inDetail; }

    public void setFindDuplicate(boolean findDuplicate) { this.findDuplicate = findDuplicate; }

}
