/*
 * Holds one shared composable lambda, kept in an object, that only renders the Empty widget.
 */
package cn.drabetor.zone.ui.page.community.dao.review.detail

import androidx.compose.runtime.Composable
import cn.drabetor.zone.ui.common.widget.compose.Empty

object ComposableSingletonsDaoReviewDetailActivityKt {
  internal val `lambda-1`: @Composable () -> Unit = {
    Empty()
  }
}
