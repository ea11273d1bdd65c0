/*
 * Chooses whether a shape corner bows outward or is cut inward.
 */
package cn.drabetor.zone.ui.common.widget.compose

enum class CornerType {
    /**
     * 外凹圆角
     */
    ConcaveRounded,

    /**
     * 外凸圆角
     */
    ConvexRounded
}
