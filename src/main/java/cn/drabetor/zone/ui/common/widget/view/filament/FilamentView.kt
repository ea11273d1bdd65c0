/*
 * A FrameLayout that hosts a TextureView, on which a translucent ModelViewer draws with the
 * default render options and indirect light. Attaching to a window starts a Choreographer loop in
 * which each frame re-posts itself, advances the first animation, updates bones and renders.
 * Detaching removes the callback, which ends the loop. Utils.init runs once, when the class is
 * first initialized, before any instance creates an Engine.
 */
package cn.drabetor.zone.ui.common.widget.view.filament

import android.content.Context
import android.util.AttributeSet
import android.view.Choreographer
import android.view.TextureView
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.google.android.filament.utils.ModelViewer
import com.google.android.filament.utils.Utils

class FilamentView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned in init, so it is set before any frame callback can read it.
     */
    private lateinit var modelViewer: ModelViewer

    private val placeholder by lazy { ComposeView(context) }

    private val choreographer by lazy { Choreographer.getInstance() }

    /**
     * A single instance, so the object removed on detach is the same one posted on attach and on
     * each frame.
     */
    private val frameCallback = FrameCallback()

    init {
        val textureView = TextureView(context)
        modelViewer = createTranslucentModelViewer(textureView)
        modelViewer.setupDefaultRenderOptions()
        modelViewer.setupDefaultIndirectLight(context)
        addView(textureView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        choreographer.postFrameCallback(frameCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        choreographer.removeFrameCallback(frameCallback)
    }

    fun load(url: String) {

    }

    inner class FrameCallback : Choreographer.FrameCallback {
        /**
         * Captured when the view is constructed, so elapsed time also counts the time before the
         * view was attached.
         */
        private val startTime = System.nanoTime()
        override fun doFrame(frameTimeNanos: Long) {
            // Re-post so that rendering continues on every frame.
            choreographer.postFrameCallback(this)
            modelViewer.animator?.apply {
                if (animationCount > 0) {
                    // For example, a frame 1_500_000_000 ns after startTime gives 1.5 seconds.
                    val elapsedTimeSeconds = (frameTimeNanos - startTime).toDouble() / 1_000_000_000
                    // Only animation index 0 is played; any other animations are left unapplied.
                    applyAnimation(0, elapsedTimeSeconds.toFloat())
                }
                updateBoneMatrices()
            }
            modelViewer.render(frameTimeNanos)
        }
    }

    companion object {
        init {
            Utils.init()
        }
    }
}
