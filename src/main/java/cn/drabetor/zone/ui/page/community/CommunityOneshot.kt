/*
 * Runs community and user actions from the UI through a single entry object. It has two paths.
 * Calls that take a Context go through context.oneshot, whose block returns a repository result
 * and whose optional onSuccess forwards the caller's callback. The "silent" calls launch on a
 * shared private scope with no Context or popup, and they drop failures. Several calls can
 * re-fetch the item after a successful change.
 */
package cn.drabetor.zone.ui.page.community

import android.content.Context
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.core.repository.UserRepository
import cn.drabetor.zone.ui.common.popup.oneshot
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

internal object CommunityOneshot {

    /**
     * MainScope runs launched work on the main dispatcher under a SupervisorJob, so one failed
     * silent call does not cancel the others. CoroutineName only labels these coroutines. The
     * scope is built lazily on the first silent call and is shared by every later one.
     */
    private val coroutineScope by lazy { MainScope() + CoroutineName("CommunityOneshot") }

    fun followUser(context: Context, userId: Long, followed: Boolean) {
        context.oneshot {
            UserRepository.followUser(userId, followed)
        }
    }

    fun togglePinnedState(
        context: Context,
        post: PostResponse,
        autoRefresh: Boolean = false,
        onSuccess: () -> Unit = {}
    ) {
        context.oneshot(
            onSuccess = {
                onSuccess()
            }
        ) {
            // The action flips the pin state of the post snapshot passed in. If isPinned is false
            // the post is pinned, and if it is true the post is unpinned.
            val state = if (!post.isPinned) {
                CommunityRepository.pinnedPost(post.themeId)
            } else {
                CommunityRepository.unpinnedPost(post.themeId)
            }
            // The re-fetch runs only when the pin change succeeded and autoRefresh is set. Its
            // result is ignored, so a failed re-fetch does not change the outcome.
            if (state is StateData.Success) {
                if (autoRefresh) {
                    CommunityRepository.getPostById(post.themeId)
                }
            }
            // The pin or unpin result, not the re-fetch result, is handed back to oneshot.
            state
        }
    }

    fun deletePost(context: Context, postId: Long) {
        context.oneshot {
            CommunityRepository.deletePost(postId)
        }
    }

    fun refreshPost(context: Context, postId: Long) {
        context.oneshot {
            CommunityRepository.getPostById(postId)
        }
    }

    // post start

    fun silentLikePost(postId: Long, liked: Boolean, autoRefresh: Boolean = false) {
        // There is no Context here, so there is no feedback to the user, and a failed like is
        // dropped without notice.
        coroutineScope.launch {
            val state = CommunityRepository.updatePostLike(postId, liked)
            if (state is StateData.Success) {
                if (autoRefresh) {
                    CommunityRepository.getPostById(postId = postId)
                }
            }
        }
    }

    fun silentReaction(
        post: PostResponse,
        emoji: String,
        autoRefresh: Boolean,
        onSuccess: () -> Unit = {}
    ) {
        coroutineScope.launch {
            val state = CommunityRepository.reactionPost(post, emoji)
            if (state is StateData.Success) {
                // onSuccess runs on the main dispatcher before the optional re-fetch starts.
                onSuccess()
                if (autoRefresh) {
                    CommunityRepository.getPostById(post.themeId)
                }
            }
        }
    }

    /**
     * The default onSuccess re-fetches the liked comment through a second oneshot. It captures
     * context and firstCommentId from this same call.
     */
    fun likePostComment(
        context: Context,
        postId: Long,
        firstCommentId: Long,
        liked: Boolean,
        onSuccess: () -> Unit = {
            context.oneshot {
                CommunityRepository.getCommentById(firstCommentId)
            }
        }
    ) {
        context.oneshot(
            onSuccess = {
                onSuccess()
            }
        ) {
            CommunityRepository.updateCommentLiked(postId, firstCommentId, liked)
        }
    }

    fun replyPost(
        context: Context,
        postId: Long,
        firstCommentId: Long,
        secondCommentId: Long,
        content: String,
        onSuccess: () -> Unit = {}
    ) {
        context.oneshot(
            onSuccess = {
                onSuccess()
            }
        ) {
            CommunityRepository.replyPost(postId, firstCommentId, secondCommentId, content)
        }
    }
    // post end

    fun likeDao(context: Context, daoId: Long, liked: Boolean) {
        context.oneshot {
            CommunityRepository.updateDaoLike(daoId, liked)
        }
    }

    fun joinDao(
        context: Context,
        daoId: Long,
        joined: Boolean,
        autoRefresh: Boolean = false,
        onSuccess: () -> Unit = {}
    ) {
        context.oneshot(
            onSuccess = {
                onSuccess()
            }
        ) {
            // joined is the target state. For example, joined = false calls leaveDao and joined =
            // true calls joinDao.
            val state = if (!joined) {
                CommunityRepository.leaveDao(daoId)
            } else {
                CommunityRepository.joinDao(daoId)
            }
            if (state is StateData.Success) {
                if (autoRefresh) {
                    // The DAO is re-fetched only after a successful join or leave. The join or
                    // leave result is still what gets returned.
                    CommunityRepository.getDaoById(daoId = daoId)
                }
            }
            state
        }
    }

    fun likeDaoReview(
        context: Context,
        daoId: Long,
        reviewId: Long,
        liked: Boolean?,
        onSuccess: () -> Unit = {}
    ) {
        context.oneshot(
            onSuccess = {
                onSuccess()
            }
        ) {
            // Maps a three-way liked value onto two flags: true gives like only, false gives
            // dislike only, and null clears both.
            CommunityRepository.updateDaoReviewLikeState(
                daoId,
                reviewId,
                isLike = if (liked == true) true else false,
                isDislike = if (liked == false) true else false
            )
        }
    }

    fun likeDaoReviewComment(
        context: Context,
        daoId: Long,
        reviewId: Long,
        commentId: Long,
        liked: Boolean,
        onSuccess: () -> Unit
    ) {
        context.oneshot(
            onSuccess = {
                onSuccess()
            }
        ) {
            // Unlike likeDaoReview, liked here is a plain Boolean and is passed through unchanged.
            CommunityRepository.updateDaoReviewCommentLikeState(
                daoId,
                reviewId,
                commentId,
                liked
            )
        }
    }

    fun replyDaoReview(
        context: Context,
        daoId: Long,
        reviewId: Long,
        content: String,
        onSuccess: () -> Unit
    ) {
        context.oneshot(
            onSuccess = {
                onSuccess()
            }
        ) {
            CommunityRepository.replyDaoReview(daoId, reviewId, content)
        }
    }

    fun refreshDaoReview(
        context: Context,
        daoId: Long,
        reviewId: Long
    ) {
        // Re-fetches one review by its DAO and review ids through oneshot, with no onSuccess
        // callback.
        context.oneshot {
            CommunityRepository.getDaoReview(daoId, reviewId)
        }
    }
}
