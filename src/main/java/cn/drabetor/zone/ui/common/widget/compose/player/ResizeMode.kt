/*
 * Inline Int wrapper that names five ways of fitting the video into its view.
 */
package cn.drabetor.zone.ui.common.widget.compose.player

@JvmInline
value class ResizeMode(val value: Int) {
    companion object {
        val Fit = ResizeMode(0)
        val FixedWidth = ResizeMode(1)
        val FixedHeight = ResizeMode(2)
        val Fill = ResizeMode(3)
        val Zoom = ResizeMode(4)
    }
}
