/*
 * An ImageView that clips everything it draws to a rounded rectangle matching the view's current
 * size. The corner radius defaults to 8 canvas units and is not scaled by screen density.
 */
package com.ixrovel.crosspromotion.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class RoundRectCornerImageView extends ImageView {

    public float cornerRadius = 8.0f;
    public Path path;
    public RectF rect;

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPath();
    }

    /**
     * The path must exist before the first onDraw, and only the constructor creates it.
     */
    public final void initPath() {
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The rect is rebuilt on every draw so the clip follows size changes; a 100 by 50 view
        // clips to 0,0 to 100,50 with 8-unit corners.
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        // The path is reused across draws, so without reset each frame would add another rounded
        // rectangle to the old ones.
        path.reset();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // Clipping happens before super.onDraw so that the image drawing is clipped too.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
