/*
 * Holds the indicator offset, sizes and flags that the nested scroll connection reads and writes.
 * Drag deltas and animations change the offset only through one MutatorMutex.
 */
package cn.drabetor.common.core.compose.swipe

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.IntSize

class SwipeState(
  val strategy: SwipeStrategy,
  val headerTriggerRatio: Float,
  val footerTriggerRatio: Float,
  val headerMaxDragRatio: Float,
  val footerMaxDragRatio: Float,
  var isRefreshEnabled: Boolean,
  var isLoadMoreEnabled: Boolean,
) {
  /**
   * Drag deltas run at UserInput priority, above the default priority of animateOffsetTo, so a
   * drag cancels a running animation.
   */
  private val mutatorMutex = MutatorMutex()

  var isRefreshing: Boolean by mutableStateOf(false)

  var isLoading: Boolean by mutableStateOf(false)

  var isSwipeInProgress by mutableStateOf(false)
    internal set

  var headerSize by mutableStateOf(IntSize.Zero)

  var footerSize by mutableStateOf(IntSize.Zero)

  var contentSize by mutableStateOf(IntSize.Zero)

  private val _indicatorOffset = Animatable(0f)
  val indicatorOffset: Float get() = _indicatorOffset.value

  var info: String by mutableStateOf("")


  val isTriggerRefresh: Boolean
    get() = indicatorOffset > headerSize.height * headerTriggerRatio

  val isTriggerLoadMore: Boolean
    get() = indicatorOffset < -footerSize.height * footerTriggerRatio


  suspend fun animateOffsetTo(targetValue: Float) {
    mutatorMutex.mutate {
      _indicatorOffset.animateTo(targetValue)
    }
  }

  suspend fun dispatchScrollDelta(delta: Float) {
    mutatorMutex.mutate(MutatePriority.UserInput) {
      // An offset of exactly zero goes to the footer strategy. The limit passed on is the height
      // times the max ratio, for example 40 × 2.5 = 100.
      val newOffset = _indicatorOffset.value + delta
      // 正值由头部策略限制，否则由底部策略限制
      val destination = if (newOffset > 0) {
        strategy.calculateHeaderOffsetY(newOffset, headerSize.height * headerMaxDragRatio)
      } else {
        strategy.calculateFooterOffsetY(newOffset, footerSize.height * footerMaxDragRatio)
      }
      _indicatorOffset.snapTo(destination)
    }
  }
}
