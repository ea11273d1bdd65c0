/*
 * Turns vertical drags from a nested scrollable child into indicator movement on a SwipeState.
 * Pre-scroll pulls back a header or footer that is already out before the child scrolls.
 * Post-scroll uses what the child leaves over at its edge to pull one out. Pre-fling ends the
 * swipe and fires onRefresh or onLoadMore once their thresholds are passed.
 */
package cn.drabetor.common.core.compose.swipe

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

internal class SwipeNestedScrollConnection(
  private val state: SwipeState,
  private val coroutineScope: CoroutineScope,
  private val onRefresh: () -> Unit,
  private val onLoadMore: () -> Unit,
) : NestedScrollConnection {

  override fun onPreScroll(
    available: Offset,
    source: NestedScrollSource,
  ): Offset = when {
    // While refreshing or loading, no drag moves the indicator, so the child scrolls normally.
    state.isRefreshing -> Offset.Zero
    state.isLoading -> Offset.Zero
    source == NestedScrollSource.Drag -> when {
      // 当上滑且刷新功能启用时才处理
      state.isRefreshEnabled && available.y < 0 -> onScrollDown(available)
      // 当下滑且加载更多功能启用时才处理
      state.isLoadMoreEnabled && available.y > 0 -> onScrollUp(available)
      else -> Offset.Zero
    }
    else -> Offset.Zero
  }

  override fun onPostScroll(
    consumed: Offset,
    available: Offset,
    source: NestedScrollSource,
  ): Offset = when {
    state.isRefreshing -> Offset.Zero
    state.isLoading -> Offset.Zero
    source == NestedScrollSource.Drag -> when {
      // 当下拉且刷新功能启用时才处理
      state.isRefreshEnabled && available.y > 0 && state.indicatorOffset >= 0 -> onScrollDown(available)
      // 当上拉且加载更多功能启用时才处理
      state.isLoadMoreEnabled && available.y < 0 && state.indicatorOffset <= 0 -> onScrollUp(available)
      else -> Offset.Zero
    }
    else -> Offset.Zero
  }

  private fun onScrollDown(available: Offset): Offset {
    state.isSwipeInProgress = true
    val delta = available.y
    // The whole delta is taken only if the header would stay at least 0.5 out. For example, offset
    // 30 and delta -10 gives 20, so the delta is consumed. Offset 5 and delta -10 gives 0, so the
    // child scrolls instead. The delta is applied in a launched coroutine, so this check reads the
    // offset from before any pending deltas land.
    return if (abs(max(state.indicatorOffset + delta, 0f)) >= 0.5f) {
      coroutineScope.launch {
        state.dispatchScrollDelta(delta)
      }
      Offset(0f, delta)
    } else Offset.Zero
  }

  private fun onScrollUp(available: Offset): Offset {
    state.isSwipeInProgress = true
    val delta = available.y
    return if (abs(min(state.indicatorOffset + delta, 0f)) >= 0.5f) {
      coroutineScope.launch {
        state.dispatchScrollDelta(delta)
      }
      Offset(0f, delta)
    } else Offset.Zero
  }

  override suspend fun onPreFling(available: Velocity): Velocity {
    state.isSwipeInProgress = false
    if (state.isTriggerRefresh) {
      onRefresh()
    }
    if (state.isTriggerLoadMore) {
      onLoadMore()
    }
    return when {
      // While the indicator is out, the whole fling is consumed so the child does not fling. The
      // offset is not reset here.
      abs(state.indicatorOffset) >= 0.5f -> available
      else -> Velocity.Zero
    }
  }
}
