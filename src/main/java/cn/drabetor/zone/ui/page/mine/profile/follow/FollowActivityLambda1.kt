/*
 * Shows only the shared Empty composable, with no other content.
 */
package cn.drabetor.zone.ui.page.mine.profile.follow

import androidx.compose.runtime.Composable
import cn.drabetor.zone.ui.common.widget.compose.Empty

@Composable
fun FollowActivityLambda1() {
    Empty()
}
