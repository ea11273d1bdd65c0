/*
 * Holds two composable lambdas: lambda_2 draws whatever lambda_1 currently holds, by default
 * CommunityCalendarScreen, inside ZoneTheme.
 */
package cn.drabetor.zone.ui.page.community.calendar

import androidx.compose.runtime.Composable
import cn.drabetor.zone.ui.common.theme.ZoneTheme

internal object ComposableSingletonsCommunityCalendarFragmentKt {
  internal var lambda_1: @Composable () -> Unit = {
      CommunityCalendarScreen()
  }

  internal var lambda_2: @Composable () -> Unit = {
      ZoneTheme {
          lambda_1()
      }
  }
}
