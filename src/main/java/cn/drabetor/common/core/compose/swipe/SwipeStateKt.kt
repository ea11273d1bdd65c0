/*
 * Creates a SwipeState once per call site. remember has no keys, so arguments changed on later
 * recompositions are ignored and the first ones stay. By default, triggers sit at 1.5 times the
 * indicator height, and strategies get 2.5 times the height as their drag limit.
 */
@file:JvmName("SwipeStateKt")

package cn.drabetor.common.core.compose.swipe

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cn.drabetor.common.core.compose.swipe.strategy.DefaultTranslateSwipeStrategy

@Composable
fun rememberTranslateSwipeState(
  strategy: SwipeStrategy = DefaultTranslateSwipeStrategy,
  headerTriggerRatio: Float = 1.5f,
  footerTriggerRatio: Float = 1.5f,
  headerMaxDragRatio: Float = 2.5f,
  footerMaxDragRatio: Float = 2.5f,
  isRefreshEnabled: Boolean = true,
  isLoadMoreEnabled: Boolean = true,
): SwipeState = remember {
  SwipeState(
    strategy = strategy,
    headerTriggerRatio = headerTriggerRatio,
    footerTriggerRatio = footerTriggerRatio,
    headerMaxDragRatio = headerMaxDragRatio,
    footerMaxDragRatio = footerMaxDragRatio,
    isRefreshEnabled = isRefreshEnabled,
    isLoadMoreEnabled = isLoadMoreEnabled,
  )
}
