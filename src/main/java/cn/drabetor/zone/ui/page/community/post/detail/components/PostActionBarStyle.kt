/*
 * Defines fixed spacing presets for the post action bar, shared as companion values rather than
 * built by callers.
 */
package cn.drabetor.zone.ui.page.community.post.detail.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 动态操作栏样式
 */
data class PostActionBarStyle private constructor(
    val itemReactionSpace: Dp,
    val paddingHorizontal: Dp,
) {

    companion object {

        val itemStyle = PostActionBarStyle(
            itemReactionSpace = 10.dp,
            paddingHorizontal = 10.dp
        )

        /**
         * Differs from itemStyle by 2dp more reaction spacing and 5dp more horizontal padding.
         */
        val detailStyle = PostActionBarStyle(
            itemReactionSpace = 12.dp,
            paddingHorizontal = 15.dp
        )

    }

}
