/*
 * Helpers that set up a Filament ModelViewer to draw over a transparent background and give it
 * default lighting. Each of the three builders makes the host view non-opaque and marks the
 * UiHelper non-opaque. Each then switches the Filament view to translucent blending, removes the
 * skybox and turns on clearing, so every frame starts from transparent pixels. The asset readers
 * load a whole asset into a ByteBuffer, which setupDefaultIndirectLight passes to KTX1Loader to
 * build image-based lighting.
 */
package cn.drabetor.zone.ui.common.widget.view.filament

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.SurfaceView
import android.view.TextureView
import com.google.android.filament.Engine
import com.google.android.filament.View
import com.google.android.filament.android.UiHelper
import com.google.android.filament.utils.KTX1Loader
import com.google.android.filament.utils.ModelViewer
import java.nio.ByteBuffer

/**
 * The array is sized from the stream's available() count, and ByteBuffer.wrap shares that array
 * rather than copying it; use closes the stream before the buffer is returned.
 */
fun AssetManager.readCompressedAsset(assetName: String): ByteBuffer {
    open(assetName).use { input ->
        val bytes = ByteArray(input.available())
        input.read(bytes)
        return ByteBuffer.wrap(bytes)
    }
}

fun Context.readCompressedAsset(assetName: String): ByteBuffer {
    return assets.readCompressedAsset(assetName)
}

fun ModelViewer.setupDefaultRenderOptions() {
    view.setupDefaultRenderOptions()
}

fun View.setupDefaultRenderOptions() {
    // Render the HDR color buffer at low quality.
    renderQuality = renderQuality.apply { hdrColorBuffer = View.QualityLevel.LOW }
}

/**
 * Gives this surface a transparent background and creates a [ModelViewer] on it
 * with the skybox disabled, clearing enabled and translucent blending on the view.
 */
fun SurfaceView.setupTranslucentModelViewer(): ModelViewer {
    // The view background and the surface pixel format both need alpha, so the translucent frame
    // is not composited onto an opaque layer.
    setBackgroundColor(Color.TRANSPARENT)
    holder.setFormat(PixelFormat.TRANSLUCENT)

    // Each call creates a new Engine, and the returned ModelViewer uses it.
    val engine = Engine.create()

    val uiHelper = UiHelper(UiHelper.ContextErrorPolicy.DONT_CHECK)
    uiHelper.isOpaque = false

    val modelViewer = ModelViewer(surfaceView = this, engine, uiHelper = uiHelper)
    modelViewer.view.blendMode = View.BlendMode.TRANSLUCENT
    // With no skybox and clearing on, pixels not covered by geometry are cleared to transparent
    // each frame instead of being painted.
    modelViewer.scene.skybox = null
    modelViewer.renderer.clearOptions =
        modelViewer.renderer.clearOptions.apply {
            clear = true
        }
    return modelViewer
}

/**
 * Same setup as setupTranslucentModelViewer, but it lets the caller supply the engine and helper.
 */
fun createTranslucentModelViewer(
    surfaceView: SurfaceView,
    engine: Engine = Engine.create(),
    uiHelper: UiHelper = UiHelper(UiHelper.ContextErrorPolicy.DONT_CHECK),
): ModelViewer {
    // Default arguments are evaluated on every call that omits them, so each such call gets its
    // own new Engine or UiHelper.
    surfaceView.setBackgroundColor(Color.TRANSPARENT)
    surfaceView.holder.setFormat(PixelFormat.TRANSLUCENT)

    uiHelper.isOpaque = false
    val modelViewer = ModelViewer(surfaceView = surfaceView, engine, uiHelper = uiHelper)
    modelViewer.view.blendMode = View.BlendMode.TRANSLUCENT
    modelViewer.scene.skybox = null
    modelViewer.renderer.clearOptions =
        modelViewer.renderer.clearOptions.apply {
            clear = true
        }
    return modelViewer
}

/**
 * Here transparency comes from TextureView.isOpaque rather than a surface pixel format.
 */
fun createTranslucentModelViewer(
    textureView: TextureView,
    engine: com.google.android.filament.Engine = Engine.create(),
    uiHelper: UiHelper = UiHelper(UiHelper.ContextErrorPolicy.DONT_CHECK)
): ModelViewer {

    textureView.isOpaque = false
    uiHelper.isOpaque = false
    val modelViewer = ModelViewer(textureView = textureView, engine, uiHelper = uiHelper)
    modelViewer.view.blendMode = View.BlendMode.TRANSLUCENT
    modelViewer.scene.skybox = null
    modelViewer.renderer.clearOptions =
        modelViewer.renderer.clearOptions.apply {
            clear = true
        }
    return modelViewer
}

/**
 * Replaces any indirect light already set on the scene with one built from the bundled KTX file;
 * intensity scales its brightness.
 */
fun ModelViewer.setupDefaultIndirectLight(context: Context, intensity: Float = 30000.0f) {
    val buffer = context.readCompressedAsset(DefaultLightroomIBLAssets)
    val indirectLight = KTX1Loader.createIndirectLight(engine, buffer)
    indirectLight.intensity = intensity
    scene.indirectLight = indirectLight
}

/**
 * Path relative to the root of the app's assets.
 */
private const val DefaultLightroomIBLAssets = "filament/lightroom_ibl.ktx"
