/*
 * Wraps a Filament ModelViewer bound to a SurfaceView or TextureView, loads GLB models from disk,
 * and renders them frame by frame through the Choreographer. One of the two init methods must run
 * first, because every other member reads the lateinit modelViewer. Loading hops between Main and
 * IO threads, then rescales the model to a unit cube.
 */
package cn.drabetor.zone.ui.page.collection.components

import android.view.Choreographer
import android.view.SurfaceView
import android.view.TextureView
import cn.drabetor.zone.ui.common.widget.view.filament.createTranslucentModelViewer
import cn.drabetor.zone.ui.common.widget.view.filament.setupDefaultIndirectLight
import cn.drabetor.zone.ui.common.widget.view.filament.setupDefaultRenderOptions
import com.google.android.filament.utils.ModelViewer
import com.google.android.filament.utils.Utils
import java.io.File
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FilamentState() {

    lateinit var modelViewer: ModelViewer

    val choreographer: Choreographer by lazy { Choreographer.getInstance() }
    val frameScheduler = FrameCallback()

    // ---------- 公开方法 ----------

    fun initSurfaceView(surfaceView: SurfaceView) {
        modelViewer = createTranslucentModelViewer(surfaceView)
        modelViewer.setupDefaultRenderOptions()
        modelViewer.setupDefaultIndirectLight(surfaceView.context)
    }

    fun initTextureView(textureView: TextureView, gesturesEnabled: Boolean) {
        modelViewer = createTranslucentModelViewer(textureView)
        modelViewer.setupDefaultRenderOptions()
        modelViewer.setupDefaultIndirectLight(textureView.context)

        if (gesturesEnabled) {
            // Returning true consumes every touch, so all gestures go to the viewer's camera
            // control.
            textureView.setOnTouchListener { _, event ->
                modelViewer.onTouchEvent(event)
                true
            }
        }
    }

    suspend fun loadGlbFromFile(file: File) {
        // The previous model is destroyed before the new file is read, so nothing is shown while
        // reading.
        withContext(Dispatchers.Main) { modelViewer.destroyModel() }
        val buffer = withContext(Dispatchers.IO) { ByteBuffer.wrap(file.readBytes()) }
        withContext(Dispatchers.Main) { modelViewer.loadModelGlb(buffer) }
        // Runs in the caller's coroutine context, not an explicitly chosen dispatcher.
        updateRootTransform()
    }

    fun updateRootTransform() {
        modelViewer.transformToUnitCube()
    }

    inner class FrameCallback : Choreographer.FrameCallback {
        /**
         * Captured when this callback is built with the FilamentState, so animation time counts
         * from then, not from model load.
         */
        private val startTime = System.nanoTime()
        override fun doFrame(frameTimeNanos: Long) {
            // Reposting first keeps the callback firing once per frame until it is removed from
            // the choreographer.
            choreographer.postFrameCallback(this)
            modelViewer.animator?.apply {
                if (animationCount > 0) {
                    // Nanoseconds to seconds, e.g. 1_500_000_000 ns elapsed gives 1.5; only
                    // animation 0 is played.
                    val elapsedTimeSeconds = (frameTimeNanos - startTime).toDouble() / 1_000_000_000
                    applyAnimation(0, elapsedTimeSeconds.toFloat())
                }
                updateBoneMatrices()
            }
            modelViewer.render(frameTimeNanos)
        }
    }

    companion object {
        /**
         * Runs once when the class is initialized, before any instance touches Filament.
         */
        init {
            // Filament 原生库初始化
            Utils.init()
        }
    }
}
