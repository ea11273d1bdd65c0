/*
 * Adds or removes the user's emoji reaction on a post on the IO dispatcher, choosing by the post's
 * list of the user's own reactions and returning the service's response.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.PostReactionRequest
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.core.domain.service.CommunityService
import com.blankj.utilcode.util.EncodeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Toggles the emoji: removes it if the user already reacted with it, otherwise adds it.
suspend fun CommunityService.reactionPost(post: PostResponse, emoji: String): BaseResponse<Any> =
    withContext(Dispatchers.IO) {
        // Matching compares the raw emoji string, and the first match wins.
        val reaction = post.myEmojiReactions.find {
            it.emoji == emoji
        }
        if (reaction != null) {
            deletePostReaction(IdRequest(reaction.id))
        } else {
            // The emoji is URL-encoded before sending, and the new reaction is keyed by the post's
            // themeId.
            insertPostReaction(
                PostReactionRequest(
                    emojiCode = EncodeUtils.urlEncode(emoji), themeId = post.themeId
                )
            )
        }
    }
