/*
 * Hosts a Compose action bar for one post inside a classic Android view, so list items that use
 * views can show it. The host assigns `post` and optionally `actionClick`. Each tap is routed by
 * action type to a community operation, a popup or the fallback callback.
 */
package cn.drabetor.zone.ui.page.community.post.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.ext.showSharePopup
import cn.drabetor.zone.ui.page.community.CommunityOneshot
import cn.drabetor.zone.ui.page.community.post.detail.components.PostActionBar
import cn.drabetor.zone.ui.page.community.post.detail.components.PostActionBarStyle
import cn.drabetor.zone.ui.page.community.post.detail.components.PostActionType
import cn.drabetor.zone.ui.page.community.post.detail.popup.PostReplyPopup

class PostItemFooter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AbstractComposeView(context, attrs, defStyle) {

    /**
     * Resolved from the view tree on first access, so it must only be read once the view is
     * attached to a lifecycle owner, or the `!!` throws.
     */
    val coroutineScope: LifecycleCoroutineScope by lazy { findViewTreeLifecycleOwner()!!.lifecycleScope }

    /**
     * Backed by Compose state, so assigning a new post recomposes the bar. While it is null, Like,
     * Comment and Share do nothing.
     */
    var post: PostResponse? by mutableStateOf(null)

    /**
     * Called only for a Reaction tap when either the post or the chosen reaction is null.
     */
    var actionClick: () -> Unit = {}

    @Composable
    override fun Content() {
        ZoneTheme {
            PostActionBar(
                post = post, style = PostActionBarStyle.itemStyle, modifier = Modifier.fillMaxSize()
            ) { type, reaction ->
                when (type) {
                    PostActionType.Like -> {
                        post?.also {
                            // Sends the inverse of the current like state, so a liked post is
                            // unliked.
                            CommunityOneshot.silentLikePost(it.themeId, !it.isLiked, true)
                        }
                    }

                    PostActionType.Comment -> {
                        post?.also { item ->
                            PostReplyPopup.replyPost(context, item.themeId) {
                                // Runs as the popup's callback, refreshing the post after the
                                // reply flow.
                                CommunityOneshot.refreshPost(context, item.themeId)
                            }
                        }
                    }

                    PostActionType.Share -> {
                        post?.also { context.showSharePopup(it) }
                    }

                    PostActionType.Reaction -> {
                        if (post != null && reaction != null) {
                            // The non-null check on the line above covers this read.
                            CommunityOneshot.silentReaction(post!!, reaction.code, true)
                        } else {
                            actionClick()
                        }
                    }

                    else -> {
                    }
                }
            }
        }
    }
}
