package com.google.android.filament.utils

import android.view.MotionEvent
import android.view.SurfaceView
import android.view.TextureView
import com.google.android.filament.Engine
import com.google.android.filament.Renderer
import com.google.android.filament.Scene
import com.google.android.filament.View
import com.google.android.filament.android.UiHelper
import com.google.android.filament.gltfio.Animator
import java.nio.Buffer

/**
 * Plain stand-in for Filament's ModelViewer (Filament is not served and renders through native
 * code): it holds the engine, view, scene and renderer the app configures, takes models and
 * touches, and draws nothing.
 */
class ModelViewer private constructor(val engine: Engine) {
    constructor(
        surfaceView: SurfaceView,
        engine: Engine = Engine.create(),
        uiHelper: UiHelper = UiHelper(UiHelper.ContextErrorPolicy.DONT_CHECK)
    ) : this(engine)

    constructor(
        textureView: TextureView,
        engine: Engine = Engine.create(),
        uiHelper: UiHelper = UiHelper(UiHelper.ContextErrorPolicy.DONT_CHECK)
    ) : this(engine)

    val view = View()
    val scene = Scene()
    val renderer = Renderer()

    var animator: Animator? = null
        private set

    fun loadModelGlb(buffer: Buffer) {
        animator = Animator()
    }

    fun destroyModel() {
        animator = null
    }

    fun transformToUnitCube() {}

    fun onTouchEvent(event: MotionEvent) {}

    fun render(frameTimeNanos: Long) {}
}
