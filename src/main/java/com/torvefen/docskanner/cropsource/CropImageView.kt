/*
 * Displays one page scaled to fit and lets the user drag four corner handles over it. The corners
 * live in bitmap pixels; imageMatrix turns them into view points for drawing and hit-testing, and
 * its inverse turns touches back into bitmap pixels. load and crop return request objects whose
 * execute runs at once on the caller's thread and reports to a callback. setPage resets the
 * corners to the full page, rotateImage turns the page and corners together, and getCroppedBitmap
 * cuts out the corners' bounding box.
 */
package com.torvefen.docskanner.cropsource

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import callbacks.LoadCallback
import crop.BitmapCallback

/**
 * Shows a page with four corner handles that the user drags; [crop] cuts the page to the
 * rectangle those corners span. Corners are kept in the picture's own pixels.
 */
class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /**
     * A positive value turns clockwise on screen.
     */
    enum class RotateDegrees(val degrees: Float) { ROTATE_90D(90f), ROTATE_M90D(-90f), ROTATE_180D(180f) }

    /** A pending load of a picture into the view. */
    inner class LoadRequest(private val bitmap: Bitmap) {
        /**
         * Sets the image, so it must run on the main thread. Anything thrown by setPage reaches
         * onError.
         */
        fun execute(callback: LoadCallback) = runCatching { setPage(bitmap) }
            .fold({ callback.onSuccess() }, { callback.onError(it) })
    }

    /** A pending crop of the shown picture, or of the picture at a uri, to the chosen corners. */
    inner class CropRequest(private val uri: Uri?) {
        fun execute(callback: BitmapCallback) = runCatching {
            // With a uri, a missing stream throws at !!, and undecodable data fails with "not a
            // picture". Without a uri, the shown page is used, and having none gives "no picture".
            // A picture of another size is cut with the shown page's corners, clamped to fit.
            val source = uri?.let { u -> checkNotNull(context.contentResolver.openInputStream(u)!!.use { BitmapFactory.decodeStream(it) }) { "not a picture" } }
            getCroppedBitmap(source ?: checkNotNull(page) { "no picture" })
        }.fold({ callback.onSuccess(it) }, { callback.onError(it) })
    }

    private var page: Bitmap? = null
    private var corners = arrayOf<PointF>()
    /**
     * Index of the corner being dragged, or -1 when none.
     */
    private var dragged = -1
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.CYAN; strokeWidth = 4f; style = Paint.Style.STROKE }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.CYAN }

    /**
     * toView and the touch code rely on imageMatrix mapping page pixels into the view.
     */
    init { scaleType = ScaleType.FIT_CENTER }

    fun load(bitmap: Bitmap) = LoadRequest(bitmap)

    fun crop(uri: Uri?) = CropRequest(uri)

    /** The corners in picture pixels: top-left, top-right, bottom-right, bottom-left. */
    var cropPoints: List<PointF>
        get() = corners.map { PointF(it.x, it.y) }
        set(points) { corners = points.map { PointF(it.x, it.y) }.toTypedArray(); invalidate() }

    private fun setPage(bitmap: Bitmap) {
        page = bitmap
        setImageBitmap(bitmap)
        val w = bitmap.width.toFloat(); val h = bitmap.height.toFloat()
        // An untouched crop keeps the whole page: a 1000×800 page gets (0,0), (1000,0),
        // (1000,800), (0,800).
        cropPoints = listOf(PointF(0f, 0f), PointF(w, 0f), PointF(w, h), PointF(0f, h))
    }

    /** Turns the picture and its corners by [degrees]. */
    fun rotateImage(degrees: RotateDegrees) {
        val source = page ?: return
        val matrix = Matrix().apply { setRotate(degrees.degrees) }
        val bounds = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()).also { matrix.mapRect(it) }
        // Rotating pushes the bounds into negative coordinates, and this shift moves them back to
        // the origin. A 90° turn of 1000×800 maps (x, y) to (800−y, x).
        matrix.postTranslate(-bounds.left, -bounds.top)
        val points = corners.flatMap { listOf(it.x, it.y) }.toFloatArray().also { matrix.mapPoints(it) }
        page = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        setImageBitmap(page)
        // The corners keep their order around the page, starting again from the top-left one.
        val turned = points.toList().chunked(2).map { PointF(it[0], it[1]) }
        // In the 90° example the corners turn into (800,0), (800,1000), (0,1000), (0,0). Index 3
        // has the smallest x+y, so the order becomes (0,0), (800,0), (800,1000), (0,1000).
        val first = turned.indices.minBy { turned[it].x + turned[it].y }
        cropPoints = turned.indices.map { turned[(first + it) % turned.size] }
    }

    /** [source] cut to the rectangle the corners span, within the picture. */
    fun getCroppedBitmap(source: Bitmap): Bitmap {
        // The cut is clamped into the picture and is at least one pixel each way. Corners spanning
        // x 100..900 and y 50..700 on a 1000×800 page give an 800×650 bitmap at (100,50). With no
        // corners, minOf throws.
        val left = corners.minOf { it.x }.coerceIn(0f, source.width - 1f).toInt()
        val top = corners.minOf { it.y }.coerceIn(0f, source.height - 1f).toInt()
        val right = corners.maxOf { it.x }.coerceIn(left + 1f, source.width.toFloat()).toInt()
        val bottom = corners.maxOf { it.y }.coerceIn(top + 1f, source.height.toFloat()).toInt()
        return Bitmap.createBitmap(source, left, top, right - left, bottom - top)
    }

    private fun toView(p: PointF) = floatArrayOf(p.x, p.y).also { imageMatrix.mapPoints(it) }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until a page has set four corners. The modulo closes the outline from
        // the last corner back to the first.
        if (corners.size != 4) return
        val pts = corners.map { toView(it) }
        for (i in pts.indices) {
            val a = pts[i]; val b = pts[(i + 1) % pts.size]
            canvas.drawLine(a[0], a[1], b[0], b[1], linePaint)
            canvas.drawCircle(a[0], a[1], HANDLE, handlePaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (corners.size != 4) return false
        when (event.actionMasked) {
            // A press always grabs the nearest corner by on-screen distance, however far away it
            // is.
            MotionEvent.ACTION_DOWN -> dragged = corners.indices.minBy {
                val v = toView(corners[it]); Math.hypot((v[0] - event.x).toDouble(), (v[1] - event.y).toDouble())
            }
            MotionEvent.ACTION_MOVE -> if (dragged >= 0) {
                // The inverted imageMatrix takes the touch back to page pixels, and the corner is
                // then kept inside the page.
                val p = floatArrayOf(event.x, event.y).also { Matrix().apply { imageMatrix.invert(this) }.mapPoints(it) }
                val bmp = page ?: return true
                corners[dragged] = PointF(p[0].coerceIn(0f, bmp.width.toFloat()), p[1].coerceIn(0f, bmp.height.toFloat()))
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragged = -1
        }
        // Returning true, including on ACTION_DOWN, keeps the rest of the gesture coming to this
        // view.
        return true
    }

    /**
     * Handle radius in view pixels; it doesn't change with the page's scale.
     */
    private companion object { const val HANDLE = 18f }
}
