/*
 * Clamps the shared scale to 1..3, then keeps the offset within half the extra size the zoomed
 * content gains on each axis.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

/**
 * 手势结束后把缩放比例和偏移限制在有效范围内。
 */
internal class ImageDialogBoundsReset(
    private val scaleDelegate: MutableState<Float>,
    private val sizeDelegate: MutableState<IntSize>,
    private val offsetDelegate: MutableState<Offset>
) : () -> Unit {

    override fun invoke() {
        setImageDialogScale(scaleDelegate, imageDialogScale(scaleDelegate).coerceIn(1f, 3f))

        // Scale is set before the bounds are derived, so they use the scale read after the clamp.
        // A scale of at least 1 keeps maxX and maxY non-negative, which coerceIn needs. For
        // example, width 1000 at scale 2 gives maxX 500, so an x offset of 700 becomes 500.
        val maxX =
            imageDialogSize(sizeDelegate).width.toFloat() * (imageDialogScale(scaleDelegate) - 1) / 2
        val maxY =
            imageDialogSize(sizeDelegate).height.toFloat() * (imageDialogScale(scaleDelegate) - 1) / 2

        setImageDialogOffset(
            offsetDelegate,
            Offset(
                x = imageDialogOffset(offsetDelegate).x.coerceIn(-maxX, maxX),
                y = imageDialogOffset(offsetDelegate).y.coerceIn(-maxY, maxY)
            )
        )
    }
}
