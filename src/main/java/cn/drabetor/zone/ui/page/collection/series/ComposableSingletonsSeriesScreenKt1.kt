package cn.drabetor.zone.ui.page.collection.series

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Holds one shared composable lambda so each recomposition reuses the same instance rather than
 * allocating a new one.
 */
internal object ComposableSingletonsSeriesScreenKt1 {
  // Grid item that reserves space for the navigation bar at the end of the list
  internal val lambda_1: @Composable LazyGridItemScope.() -> Unit = {
    Box(modifier = Modifier.navigationBarsPadding())
  }
}
