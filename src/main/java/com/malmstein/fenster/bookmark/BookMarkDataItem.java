package com.malmstein.fenster.bookmark;

/** A bookmark in a video: its title and where it points, in ms. */
public class BookMarkDataItem {
    private String title;
    private final long position;

    public BookMarkDataItem(String title, long position) { this.title = title; this.position = position; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public long getPosition() { return position; }
}
