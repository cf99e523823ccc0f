/*
 * Clips the image to a rounded rectangle on every draw, rebuilding the clip from the view's
 * current size. The constructor creates the path object once, and each draw resets and reuses it.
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
 * Image view clipped to a pill shape whose corner radius is half the view height.
 */
@SuppressLint("AppCompatCustomView")
public class OvalImageView extends AppCompatImageView {
    public Path path;
    public RectF viewRect;
    /**
     * The starting value is overwritten at the top of every onDraw before it is used.
     */
    public float cornerRadius = 32.0f;

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPath();
    }

    public final void initPath() {
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        viewRect = new RectF(0, 0, getWidth(), getHeight());
        // Integer division happens before the cast, so a height of 101 gives a radius of 50.0. A
        // radius of half the height rounds the short sides into full semicircles.
        cornerRadius = (float) (getHeight() / 2);
        path.reset();
        path.addRoundRect(viewRect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip is applied before super.onDraw so that image pixels outside the rounded shape
        // are never drawn.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
