package cn.drabetor.zone.ui.page.community.square.feed

import androidx.compose.runtime.Composable
import cn.drabetor.zone.ui.common.widget.compose.Empty

/**
 * Holds a composable lambda created once and shared instead of being rebuilt on each composition.
 */
internal object ComposableSingletonsCommunitySquareFeedFragmentKt {

    // Shows the empty placeholder of the feed
    internal var `lambda-1`: @Composable () -> Unit = {
        Empty()
    }
}
