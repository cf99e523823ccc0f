/*
 * Callback whose onImageReady receives the ImageConfig for an image.
 */
package app.docs;

import com.torvefen.docskanner.imageloading.ImageConfig;

public interface ImageLoadCallback {
    void onImageReady(ImageConfig config);
}
