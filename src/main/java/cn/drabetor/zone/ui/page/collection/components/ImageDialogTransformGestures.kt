/*
 * Builds the zoom, pan and end-of-gesture handlers over shared scale, offset and size states and
 * passes them to detectGestures.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize

/**
 * 处理图片弹窗缩放和拖拽手势。
 */
internal class ImageDialogTransformGestures(
    private val scaleDelegate: MutableState<Float>,
    private val offsetDelegate: MutableState<Offset>,
    private val sizeDelegate: MutableState<IntSize>
) : suspend PointerInputScope.() -> Unit {

    override suspend fun invoke(scope: PointerInputScope) {
        val onScale = ImageDialogZoomHandler(scaleDelegate)
        val onMove = ImageDialogPanHandler(offsetDelegate)
        // During a gesture, zoom and pan apply without limits. Only this end step pulls scale and
        // offset back into range.
        val onGestureEnd = ImageDialogBoundsReset(scaleDelegate, sizeDelegate, offsetDelegate)
        scope.detectGestures(
            onScale = onScale,
            onMove = onMove,
            onGestureEnd = onGestureEnd
        )
    }
}
