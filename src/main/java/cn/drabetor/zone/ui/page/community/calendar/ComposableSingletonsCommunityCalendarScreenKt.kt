/*
 * Holds two lazy-list item lambdas that stretch to the list's full parent size, one showing
 * Loading and the other Empty.
 */
package cn.drabetor.zone.ui.page.community.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.compose.Loading

internal object ComposableSingletonsCommunityCalendarScreenKt {
  /**
   * fillParentMaxSize exists only inside LazyItemScope, which is why both lambdas take that
   * receiver.
   */
  internal var lambda_1: @Composable LazyItemScope.() -> Unit = {
      Loading(Modifier.fillParentMaxSize())
  }

  internal var lambda_2: @Composable LazyItemScope.() -> Unit = {
      Empty(Modifier.fillParentMaxSize())
  }
}
