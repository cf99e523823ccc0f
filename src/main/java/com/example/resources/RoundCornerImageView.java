/*
 * Draws the image clipped to a rounded rectangle whose radius comes from the cornerRadius layout
 * attribute, and can outline that same shape with a border. The constructor reads the attribute
 * and creates the Path once. Each onDraw rebuilds the path for the current size, clips to it, lets
 * ImageView draw, then strokes the path when strokeWidth is positive.
 */
package com.example.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends ImageView {
    /**
     * Radius in pixels, used on both axes of every corner; 0 keeps the corners square.
     */
    public float cornerRadius = 0;
    public RectF rect;
    public Path path;
    /** Width of the border drawn inside the rounded outline (the selection mark); 0 draws none. */
    private float strokeWidth = 0;
    private final android.graphics.Paint strokePaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);


    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPath();
    }

    public final void initPath() {
        path = new Path();
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        cornerRadius = typedArray.getDimension(R.styleable.RoundCornerImageView_cornerRadius, 0);
        // The TypedArray must be recycled once its values are read.
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        // Rebuild the clip for the current size instead of adding to the previous one
        path.reset();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
        if (strokeWidth > 0) {
            strokePaint.setStyle(android.graphics.Paint.Style.STROKE);
            // The clip set above hides the half of the stroke outside the path, so doubling keeps
            // strokeWidth visible inside; e.g. 4 draws an 8-pixel stroke with 4 showing.
            strokePaint.setStrokeWidth(strokeWidth * 2);
            strokePaint.setColor(0xFF2196F3);
            canvas.drawPath(path, strokePaint);
        }
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        // invalidate schedules onDraw so the new border shows.
        invalidate();
    }



}
