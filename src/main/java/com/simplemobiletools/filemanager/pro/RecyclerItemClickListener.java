package com.simplemobiletools.filemanager.pro;

/** A tap on a row of the language lists, by adapter position. */
public interface RecyclerItemClickListener {
    void onItemClickListener(int pos);
}
