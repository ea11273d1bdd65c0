/*
 * Lays out a pull-to-refresh and load-more container: the header, footer and content are stacked
 * in one clipped Box, and nested scroll events go to a SwipeNestedScrollConnection, which moves
 * the state's offset and calls onRefresh or onLoadMore. Each child writes its measured size into
 * the state, and the state's strategy reads the state back to place and layer the children. Once
 * no drag is active, an effect animates the offset to a resting position based on the refresh and
 * loading flags.
 */
package cn.drabetor.common.core.compose.swipe

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.zIndex
import kotlinx.coroutines.CoroutineScope

/**
 * Swipe 布局容器
 */
@Composable
internal fun SwipeLayout(
    state: SwipeState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
    scope: CoroutineScope = rememberCoroutineScope(),
    header: @Composable SwipeState.() -> Unit,
    footer: @Composable SwipeState.() -> Unit,
    content: @Composable SwipeState.() -> Unit,
) {

    // 管理滑动嵌套滚动
    val nestedScrollConnection = remember(state, scope) {
        // The connection is rebuilt only when state or scope changes.
        SwipeNestedScrollConnection(
            state = state,
            coroutineScope = scope,
            onRefresh = onRefresh,
            onLoadMore = onLoadMore
        )
    }

    // 管理刷新回弹
    LaunchedEffect(
        state.isSwipeInProgress,
        state.isRefreshing,
        state.isLoading
    ) {
        // During a drag, the finger owns the offset. Any change to the three keys restarts this
        // effect and cancels a running animation.
        if (!state.isSwipeInProgress) {
            // Refreshing is checked first, so if both flags are true the header is shown.
            when {
                // 刷新中：回弹到显示 Header
                state.isRefreshing -> {
                    // For example, a 120 px header gives a target of 120, which shows the whole
                    // header.
                    state.animateOffsetTo(targetValue = state.headerSize.height.toFloat())
                }
                // 加载中：回弹到显示 Footer
                state.isLoading -> {
                    // The offset is negative so the content moves up: an 80 px footer gives -80.
                    state.animateOffsetTo(targetValue = -state.footerSize.height.toFloat())
                }
                // 空闲：回弹到 0（内容对齐）
                else -> {
                    state.animateOffsetTo(targetValue = 0f)
                }
            }
        }
    }

    // 叠放 Header、Footer 与内容，偏移和层级由 strategy 决定
    Box(
        modifier = modifier
            .nestedScroll(nestedScrollConnection)
            .clipToBounds(),
    ) {

        // The offset lambda runs at placement time, so offset changes move the children without
        // recomposing them.
        Box(
            modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    state.headerSize = coordinates.size
                }
                .offset { state.strategy.calculateHeaderOffset(state) }
                .zIndex(state.strategy.headerZIndex),
            contentAlignment = Alignment.TopStart
        ) {
            state.header()
        }


        Box(
            modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    state.footerSize = coordinates.size
                }
                .offset { state.strategy.calculateFooterOffset(state) }
                .zIndex(state.strategy.footerZIndex),
            contentAlignment = Alignment.TopStart
        ) {
            state.footer()
        }

        // The content size is recorded too, so the strategy can read it when placing the children.
        Box(
            modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    state.contentSize = coordinates.size
                }
                .offset { state.strategy.calculateContentOffset(state) }
                .zIndex(state.strategy.contentZIndex),
            contentAlignment = Alignment.TopStart
        ) {
            state.content()
        }
    }

}
