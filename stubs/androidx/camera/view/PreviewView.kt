// Stand-in for CameraX view (androidx.camera:camera-view), which is not served here: a plain
// view, since no camera frames come.
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /** Surface requests are left unanswered: there is no camera to draw. */
    val surfaceProvider: Preview.SurfaceProvider = Preview.SurfaceProvider { }
}
