// Stand-in for CameraX lifecycle (androidx.camera:camera-lifecycle), which is not served here.
// The provider is ready at once; binding records the use cases, and no camera opens.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class ProcessCameraProvider private constructor() {
    private val bound = LinkedHashSet<UseCase>()

    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera {
        synchronized(bound) { bound.addAll(useCases) }
        return object : Camera {}
    }

    fun unbindAll() { synchronized(bound) { bound.clear() } }

    companion object {
        private val instance = ProcessCameraProvider()

        /** A future that is already done with the provider. */
        @JvmStatic fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = object : ListenableFuture<ProcessCameraProvider> {
            override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
            override fun cancel(mayInterruptIfRunning: Boolean) = false
            override fun isCancelled() = false
            override fun isDone() = true
            override fun get() = instance
            override fun get(timeout: Long, unit: TimeUnit) = instance
        }
    }
}
