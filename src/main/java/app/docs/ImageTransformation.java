package app.docs;

import android.graphics.Bitmap;

/**
 * Represents an image transformation that can be applied to an image.
 */
public interface ImageTransformation {

    String getKey();

    /**
     * Returns the result of applying this transformation to source.
     */
    Bitmap transform(Bitmap source);
}
