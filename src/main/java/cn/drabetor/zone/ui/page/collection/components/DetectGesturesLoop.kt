/*
 * Turns raw pointer events into pinch-zoom and pan callbacks for a single gesture, starting at the
 * first down even if it was already consumed. Zoom and pan are summed, not delivered, until their
 * motion passes the touch slop. After that, each event's zoom and pan go straight to onScale and
 * onMove. The loop ends when all pointers lift or another handler consumes a change, and
 * onGestureEnd runs either way.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChanged
import kotlin.math.abs

/**
 * 图片缩放和拖拽手势的循环处理器。
 */
internal fun detectGesturesLoop(
    onScale: (Float) -> Unit,
    onMove: (Offset) -> Unit,
    onGestureEnd: () -> Unit
): suspend AwaitPointerEventScope.() -> Unit = {
    var totalMovement = Offset.Zero
    var totalZoom = 1f
    val touchSlop = viewConfiguration.touchSlop
    awaitFirstDown(requireUnconsumed = false)
    var isPastTouchSlop = false
    do {
        val event = awaitPointerEvent()
        // A consumed change means another detector took the event, so the gesture is abandoned for
        // this cycle.
        val canceled = event.changes.any { it.isConsumed }
        if (!canceled) {
            val zoomChange = event.calculateZoom()
            val movementChange = event.calculatePan()
            if (!isPastTouchSlop) {
                totalZoom *= zoomChange
                totalMovement += movementChange
                val centroidSize = event.calculateCentroidSize(useCurrent = false)
                // For example, totalZoom 1.1 with centroid size 200 gives zoomMotion 20, which is
                // compared against touchSlop like the summed pan distance.
                val zoomMotion = abs(1 - totalZoom) * centroidSize
                val movementMotion = totalMovement.getDistance()
                if (zoomMotion > touchSlop || movementMotion > touchSlop) {
                    isPastTouchSlop = true
                }
            }
            // The event that crosses the slop delivers only its own change; motion summed before
            // crossing is never sent.
            if (isPastTouchSlop) {
                if (zoomChange != 1f) {
                    onScale(zoomChange)
                }
                if (movementChange != Offset.Zero) {
                    onMove(movementChange)
                }
                // Consuming moved pointers lets other handlers that check consumption ignore this
                // drag.
                event.changes.forEach { pointerInputChange ->
                    if (pointerInputChange.positionChanged()) {
                        pointerInputChange.consume()
                    }
                }
            }
        }
    } while (!canceled && event.changes.any { it.pressed })
    onGestureEnd()
}
