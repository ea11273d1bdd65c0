/*
 * Builds a tab indicator modifier that slides and resizes toward the selected tab. The tab's left
 * edge and width each animate over 250 ms, and the fixed-width indicator sits at the bottom start,
 * is shifted to the animated left edge, and is then centered within the animated tab width.
 */
package cn.drabetor.common.core.compose

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.TabPosition
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp

/**
 * 修饰符，用 [currentTabPosition] 指定的偏移和尺寸绘制选项卡指示器。
 * 此修饰符通过修改指示器的大小和偏移来聚焦当前选定的选项卡，使其可以在标签行中动态对齐。
 *
 * @param currentTabPosition [TabPosition] 当前选定的选项卡，包含指示器的偏移和尺寸信息。
 * @param width 指示器的宽度，在选项卡内水平居中。
 */
fun Modifier.indicatorOffset(
    currentTabPosition: TabPosition,
    width: Dp
): Modifier = composed(
    inspectorInfo = {
        name = "tabIndicatorOffset"
        value = currentTabPosition
    }
) {
    val currentTabWidth by animateDpAsState(
        targetValue = currentTabPosition.width,
        animationSpec = tween(250, easing = FastOutSlowInEasing),
    )
    val indicatorOffset by animateDpAsState(
        targetValue = currentTabPosition.left,
        animationSpec = tween(250, easing = FastOutSlowInEasing),
    )
    // Horizontal padding of half the leftover width centers the indicator: for example, a 100dp
    // tab with a 20dp indicator gets 40dp on each side.
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = indicatorOffset)
        .padding(horizontal = (currentTabWidth - width) / 2)
        .width(width)
}
