/*
 * Sets how the header, footer and content layer and shift for a SwipeState, and limits a raw drag
 * offset against a given maximum.
 */
package cn.drabetor.common.core.compose.swipe

import androidx.compose.ui.unit.IntOffset

interface SwipeStrategy {

  val headerZIndex: Float

  val footerZIndex: Float

  val contentZIndex: Float

  fun calculateHeaderOffset(state: SwipeState): IntOffset

  fun calculateFooterOffset(state: SwipeState): IntOffset

  fun calculateContentOffset(state: SwipeState): IntOffset

  fun calculateHeaderOffsetY(offsetY: Float, maxOffsetY: Float): Float

  fun calculateFooterOffsetY(offsetY: Float, maxOffsetY: Float): Float
}
