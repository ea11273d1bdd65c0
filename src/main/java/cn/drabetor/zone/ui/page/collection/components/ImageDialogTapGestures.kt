/*
 * Installs tap detection on a pointer scope, wiring double tap to the scale toggle and single tap
 * to dismissal.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 处理图片弹窗的单击和双击。
 */
internal class ImageDialogTapGestures(
    private val scaleDelegate: MutableState<Float>,
    private val offsetDelegate: MutableState<Offset>,
    private val onDismissRequest: () -> Unit
) : suspend PointerInputScope.() -> Unit {

    override suspend fun invoke(scope: PointerInputScope) {
        val onDoubleTap = ImageDialogDoubleTapToggle(scaleDelegate, offsetDelegate)
        val onTap = ImageDialogTapDismiss(onDismissRequest)
        // Because onDoubleTap is supplied, detectTapGestures reports a single tap only after the
        // double-tap timeout passes without a second tap. It suspends for as long as the pointer
        // scope stays active.
        scope.detectTapGestures(
            onDoubleTap = onDoubleTap,
            onTap = onTap
        )
    }
}
