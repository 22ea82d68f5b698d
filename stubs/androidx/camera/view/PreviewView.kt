// Stand-in for CameraX (androidx.camera.view.PreviewView): a plain view that shows the stand-in
// camera's latest frame as its background.
package androidx.camera.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val surfaceProvider: Preview.SurfaceProvider = Preview.SurfaceProvider { frame ->
        post { background = BitmapDrawable(resources, frame) }
    }
}
