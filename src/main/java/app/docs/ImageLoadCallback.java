package app.docs;

import com.torvefen.docskanner.imageloading.FolderActionListener;

public interface ImageLoadCallback {
    void onImageReady(FolderActionListener listener);
}
