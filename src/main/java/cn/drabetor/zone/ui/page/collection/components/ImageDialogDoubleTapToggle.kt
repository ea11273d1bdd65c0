/*
 * Double tap toggles between scale 1 and scale 2.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * 在 1:1 与 2:1 之间循环图片缩放。
 */
internal class ImageDialogDoubleTapToggle(
    private val scaleDelegate: MutableState<Float>,
    private val offsetDelegate: MutableState<Offset>
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        // Any scale above 1, even 1.2, counts as zoomed and returns to 1 with the offset
        // re-centred to zero. Otherwise the scale jumps to 2 and the offset is kept.
        if (imageDialogScale(scaleDelegate) > 1f) {
            setImageDialogScale(scaleDelegate, 1f)
            setImageDialogOffset(offsetDelegate, Offset.Zero)
        } else {
            setImageDialogScale(scaleDelegate, 2f)
        }
    }
}
