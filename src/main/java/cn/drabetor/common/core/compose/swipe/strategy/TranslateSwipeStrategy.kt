/*
 * Slides the header, content and footer together by the same indicator offset, all at z-index 0.
 * The raw drag is capped either by a hard clamp at maxOffsetY or, with the slingshot flag, by a
 * damped curve. Footer drags mirror this with negative values.
 */
package cn.drabetor.common.core.compose.swipe.strategy

import androidx.compose.ui.unit.IntOffset
import cn.drabetor.common.core.compose.swipe.SwipeState
import cn.drabetor.common.core.compose.swipe.SwipeStrategy
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * 平移下拉方案
 *
 * @param isSlingshotEnable 是否使用弹弓效果
 *
 */
open class TranslateSwipeStrategy(
    private val isSlingshotEnable: Boolean
) : SwipeStrategy {

    override val headerZIndex: Float = 0f

    override val footerZIndex: Float = 0f

    override val contentZIndex: Float = 0f

    override fun calculateHeaderOffsetY(offsetY: Float, maxOffsetY: Float): Float =
        if (isSlingshotEnable) calculateSlingshotValue(offsetY, maxOffsetY) else min(
            offsetY,
            maxOffsetY
        )

    override fun calculateFooterOffsetY(offsetY: Float, maxOffsetY: Float): Float =
        if (isSlingshotEnable) -calculateSlingshotValue(abs(offsetY), maxOffsetY) else max(
            offsetY,
            -maxOffsetY
        )

    /**
     * The header rests one header height above the content. For example, height 150 with offset 60
     * gives y -90.
     */
    override fun calculateHeaderOffset(state: SwipeState): IntOffset =
        IntOffset(0, -state.headerSize.height + state.indicatorOffset.toInt())

    override fun calculateFooterOffset(state: SwipeState): IntOffset =
        IntOffset(0, state.contentSize.height + state.indicatorOffset.toInt())

    override fun calculateContentOffset(state: SwipeState): IntOffset =
        IntOffset(0, state.indicatorOffset.toInt())

}

val DefaultTranslateSwipeStrategy by lazy {
    TranslateSwipeStrategy(
        isSlingshotEnable = true
    )
}

/** 计算弹弓效果 */
private fun calculateSlingshotValue(offset: Float, maxOffset: Float): Float {
    val dragPercent = min(1f, abs(offset) / maxOffset)
    // Tension is measured only past maxOffset and caps at 2, so the output never exceeds
    // 2*maxOffset. For example, with max 100 and offset 150: tension 0.5, tensionPercent 0.109375,
    // extra 43.75, result 143.75.
    val tensionSlingshotPercent = max(0f, min(abs(offset) - maxOffset, maxOffset * 2) / maxOffset)
    val tensionPercent: Float = tensionSlingshotPercent / 4 - (tensionSlingshotPercent / 4).pow(2)
    val extraMove = maxOffset * 2 * tensionPercent * 2
    return maxOffset * dragPercent + extraMove
}
