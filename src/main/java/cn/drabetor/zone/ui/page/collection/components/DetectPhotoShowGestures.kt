/*
 * Runs photoShowGestureEvents inside one awaitPointerEventScope, handing it the scale, move and
 * gesture-end callbacks unchanged; the call suspends until that block returns.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 检测ShowPhoto手势
 */
private suspend fun PointerInputScope.detectGestures(
    onScale: (scale: Float) -> Unit,
    onMove: (offset: Offset) -> Unit,
    onGestureEnd: () -> Unit,
) = awaitPointerEventScope {
    photoShowGestureEvents(onScale, onMove, onGestureEnd)
}
