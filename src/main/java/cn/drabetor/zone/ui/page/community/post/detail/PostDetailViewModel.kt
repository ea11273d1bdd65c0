/*
 * Backs a post detail screen: init stores the post id and an optional comment id, then loads the
 * post and either that single comment or a paged list of the post's comments. All three loaders
 * read postId and commentId when they run, so init must come before any refresh. Event bus
 * collectors keep the follow state and the post in sync with actions taken elsewhere.
 */
package cn.drabetor.zone.ui.page.community.post.detail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.core.SharedFlowBus
import cn.drabetor.common.core.collect
import cn.drabetor.common.data.Pagination
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.UseCase
import cn.drabetor.common.data.autoRefresh
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.PostEvent
import cn.drabetor.zone.core.UserEvent
import cn.drabetor.zone.core.data.response.community.PostCommentResponse
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.ui.ext.TaskUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PostDetailViewModel : ViewModel() {

    // 动态ID
    var postId = 0L
        private set

    /**
     * A non-zero commentId puts the screen in single-comment mode, so refreshComment loads that
     * one comment and leaves the paged list alone.
     */
    fun isCommentExclusive(): Boolean = commentId != 0L

    // 评论ID
    var commentId = 0L
        private set


    fun init(postId: Long, commentId: Long) {
        this.postId = postId
        this.commentId = commentId

        // Each collector runs in viewModelScope, so it lasts until the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            SharedFlowBus.collect<UserEvent.Follow> {
                followed.value = it.followed
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            SharedFlowBus.collect<PostEvent.Like> {
                refreshPost()
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            SharedFlowBus.collect<PostEvent.Reply> {
                // Only replies to this post refresh it; replies to other posts are ignored.
                if ((it.postId) == postId) {
                    post.autoRefresh()
                }
            }
        }

        refreshPost()
        refreshComment()
    }

    /**
     * A successful load also resets the follow state from the server's isFollowed value, on the
     * main thread: a screen composing its first frame meanwhile could miss a write from the IO thread.
     */
    val post: UseCase<PostResponse?> = TaskUseCase {
        val result = CommunityRepository.getPostById(postId)
        if (result is StateData.Success) withContext(Dispatchers.Main) {
            result.data?.also {
                followed.value = it.isFollowed
            }
        }
        result
    }

    /**
     * Stays false until the post loads or a Follow event arrives, whichever comes later wins.
     */
    val followed: MutableState<Boolean> = mutableStateOf(false)

    val comment: UseCase<PostCommentResponse?> = TaskUseCase {
        CommunityRepository.getCommentById(commentId)
    }

    val comments: Pagination<PostCommentResponse> = object : Pagination<PostCommentResponse>(viewModelScope) {
        override suspend fun load(
            pageNumber: Int,
            pageSize: Int,
        ): StateData<Page<PostCommentResponse>> {
            // postId is read on every page load, so paging follows the id set by init.
            return CommunityRepository.listCommentByPostId(postId, pageNumber, pageSize)
        }
    }


    fun refreshPost() {
        post.refresh()
    }

    fun refreshComment() {
        if (isCommentExclusive()) {
            comment.refresh()
        } else {
            comments.refresh()
        }
    }

    fun showAllComments() {
        // Zero ends single-comment mode, so the refresh below loads the paged list.
        commentId = 0
        refreshComment()
    }
}
