/*
 * Clips the image to a rectangle with a fixed corner radius on every draw, using a path created
 * once and reset each time.
 */
package shareit.sharekar.midrop.easyshare.copydata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view clipped to a rectangle with fixed rounded corners.
 */
@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends AppCompatImageView {
    public RectF rect;
    /**
     * The radius goes to the canvas unchanged, with no density scaling, so the corners are 12
     * pixels on every screen.
     */
    public final float cornerRadius = 12.0f;
    public Path path;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPath();
    }

    public final void initPath() {
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The rectangle is rebuilt on each draw, so a change in size is picked up without any
        // extra hook.
        rect = new RectF(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // Clipping comes before super.onDraw so that the image's corners outside the path are not
        // drawn.
        canvas.clipPath(path);

        super.onDraw(canvas);
    }
}
