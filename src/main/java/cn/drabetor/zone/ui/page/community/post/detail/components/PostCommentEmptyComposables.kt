/*
 * Renders any page of post comments as the shared Empty widget, ignoring the page's contents.
 */
package cn.drabetor.zone.ui.page.community.post.detail.components

import androidx.compose.runtime.Composable

import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.community.PostCommentResponse
import cn.drabetor.zone.ui.common.widget.compose.Empty

internal val lambda1: @Composable (Page<PostCommentResponse>) -> Unit = {
    Empty()
}
