package cn.drabetor.zone.ui.page.community.square.feed.top

import androidx.compose.runtime.Composable

internal object ComposableSingletonsTopPostAdapterKt {

    // Inline content that draws the long-type icon in front of a title
    internal var `lambda-1`: @Composable (String) -> Unit = {
        LongType.Icon()
    }
}
