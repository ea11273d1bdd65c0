/*
 * A singleton wraps each community endpoint in fetchNetwork: daos, posts, drafts, comments,
 * proposals, reviews and the sale calendar. Callers get that wrapper's result, not raw service
 * responses. Many write calls chain onSuccess to post an event on the shared flow bus so other
 * screens can update their copy of a post, dao, review or calendar entry. Several read-by-id calls
 * re-emit the fetched object itself when it is non-null. All calls share one lazily created
 * service and keep no other state.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.core.emitToSharedFlowBus
import cn.drabetor.common.data.fetchNetwork
import cn.drabetor.common.data.onSuccess
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.CalendarEvent
import cn.drabetor.zone.core.DaoEvent
import cn.drabetor.zone.core.DaoReviewEvent
import cn.drabetor.zone.core.PostEvent
import cn.drabetor.zone.core.data.response.community.DaoLabelResponse
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.core.domain.NetworkManager
import cn.drabetor.zone.core.domain.service.CommunityService

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * As an object, every caller shares this one instance and so the one service below.
 */
object CommunityRepository {

    /**
     * The service is built lazily on first use, so loading this object does not create the network
     * client until a request is made. Created on first access, after which every repository call
     * reuses the same service.
     */
    val service by lazy {
        NetworkManager.retrofit.create(CommunityService::class.java)
    }

    /**
     * Formats as four-digit year, two-digit month and two-digit day joined by hyphens; built
     * lazily and visible only inside this module.
     */
    internal val SaleCalendarDateFormatter by lazy { DateTimeFormatter.ofPattern("yyyy-MM-dd") }

    suspend fun checkDaoName(daoName: String) = fetchNetwork { service.checkDaoName(daoName) }

    suspend fun createDao(
        name: String,
        logoUrl: String,
        daoType: Int,
        joinType: Int,
        nftId: Long? = null,
        nftName: String? = null,
        issueNum: Int? = null
    ) = fetchNetwork {
        // The nullable NFT fields and issue count default to null, so callers may omit them; they
        // are forwarded unchanged.
        service.createDao(name, logoUrl, daoType, joinType, nftId, nftName, issueNum)
    }

    suspend fun getDaoEditInfo(daoId: Long) = fetchNetwork { service.getDaoEditInfo(daoId) }

    suspend fun editDao(daoId: Long, logoUrl: String, label: DaoLabelResponse?, desc: String) =
        fetchNetwork { service.editDao(daoId, desc, label, logoUrl) }

    suspend fun listDaoLabel() = fetchNetwork { service.listDaoLabel() }

    suspend fun listDao(
        pageNumber: Int,
        pageSize: Int,
        daoType: Int? = null,
        keyword: String? = null
    ) = fetchNetwork {
        // The nullable filters come first and paging comes last in the service call; a null
        // daoType or keyword is passed through as is.
        service.listDao(daoType, keyword, pageNumber, pageSize)
    }

    suspend fun listJoinedDao(
        pageNumber: Int,
        pageSize: Int
    ) = fetchNetwork { service.listJoinedDao(pageNumber, pageSize) }

    /**
     * Pinning emits Pinned with true so listeners can flip their pinned flag without refetching.
     */
    suspend fun pinnedPost(postId: Long) = fetchNetwork { service.pinnedPost(postId) }.onSuccess {
        emitToSharedFlowBus(PostEvent.Pinned(postId, true))
    }

    /**
     * Unpinning reuses the same event type with false rather than a separate event.
     */
    suspend fun unpinnedPost(postId: Long) = fetchNetwork { service.unpinnedPost(postId) }.onSuccess {
        emitToSharedFlowBus(PostEvent.Pinned(postId, false))
    }

    suspend fun listPost(
        pageNumber: Int,
        pageSize: Int,
        daoId: Long? = null,
        isRecommended: Boolean? = null,
        keyword: String? = null
    ) = fetchNetwork { service.listPost(daoId, isRecommended, keyword, pageNumber, pageSize) }

    suspend fun listFollowedPost(
        pageNumber: Int,
        pageSize: Int
    ) = fetchNetwork { service.listFollowedPost(pageNumber, pageSize) }

    suspend fun listUserPost(
        userId: Long,
        pageNumber: Int,
        pageSize: Int
    ) = fetchNetwork { service.listUserPost(pageNumber, pageSize, userId) }

    suspend fun listUserDao(
        userId: Long,
        pageNumber: Int,
        pageSize: Int
    ) = fetchNetwork { service.listUserDao(pageNumber, pageSize, userId) }

    suspend fun reportPost(postId: Long, type: Int, reason: String) =
        fetchNetwork { service.reportPost(type, reason, postId) }

    suspend fun listPostDraft() = fetchNetwork { service.listPostDraft() }

    suspend fun deletePostDraftById(draftId: Long) = fetchNetwork { service.deletePostDraftById(draftId) }

    suspend fun getPostDraftById(draftId: Long) = fetchNetwork { service.getPostDraftById(draftId) }

    suspend fun savePostDraft(draftId: Long?, daoId: Long?, title: String, content: String) = fetchNetwork {
        // The service expects content before title, the reverse of this method's parameters; a
        // null draftId is forwarded unchanged.
        service.savePostDraft(draftId, daoId, content, title)
    }

    suspend fun publishPost(
        daoId: Long,
        title: String,
        content: String,
        imageUrl: String,
        videoUrl: String,
        isLongType: Boolean = false
    ) = fetchNetwork {
        service.publishPost(daoId, title, content, imageUrl, videoUrl, isLongType)
    }.onSuccess {
        // Publish carries no id, so listeners can only refresh as a whole rather than insert the
        // new post.
        emitToSharedFlowBus(PostEvent.Publish)
    }

    suspend fun getPostById(postId: Long) = fetchNetwork { service.getPostById(postId) }.onSuccess {
        // The fetched post itself is the event, letting open screens replace their copy; a null
        // body emits nothing.
        it?.run { emitToSharedFlowBus(this) }
    }

    suspend fun deletePost(postId: Long) = fetchNetwork { service.deletePost(postId) }.onSuccess {
        emitToSharedFlowBus(PostEvent.Delete(postId))
    }

    /**
     * Only postId goes to the service; liked is used just for the event, and the event fires only
     * when the result body is non-null.
     */
    suspend fun updatePostLike(postId: Long, liked: Boolean) = fetchNetwork { service.updatePostLike(postId) }.onSuccess {
        it?.let {
            emitToSharedFlowBus(PostEvent.Like(postId, liked))
        }
    }

    /**
     * The Share event is emitted only when the response body is non-null.
     */
    suspend fun reportPostShare(postId: Long) = fetchNetwork { service.reportPostShare(postId) }.onSuccess {
        it?.let {
            emitToSharedFlowBus(PostEvent.Share(postId))
        }
    }

    /**
     * Reactions emit no event, so other screens keep their old reaction state until they reload.
     */
    suspend fun reactionPost(post: PostResponse, emoji: String) = fetchNetwork { service.reactionPost(post, emoji) }

    suspend fun listCommentByPostId(postId: Long, pageNumber: Int, pageSize: Int) = fetchNetwork {
        service.listCommentByPostId(postId, pageNumber, pageSize)
    }

    suspend fun getCommentById(commentId: Long) = fetchNetwork { service.getCommentById(commentId) }.onSuccess {
        it?.run { emitToSharedFlowBus(this) }
    }

    suspend fun updateCommentLiked(postId: Long, commentId: Long, liked: Boolean) = fetchNetwork {
        service.updateCommentLiked(commentId, postId, liked)
    }.onSuccess {
        // Unlike the post like, liked is sent to the service as well as echoed in the event.
        emitToSharedFlowBus(PostEvent.LikeComment(postId, commentId, liked))
    }

    suspend fun replyPost(postId: Long, firstCommentId: Long, secondCommentId: Long, comment: String) =
        fetchNetwork {
            // The raw ids, zeros included, go to the service; only the event turns them into
            // nulls, e.g. replyPost(7, 3, 0, text) emits Reply(7, 3, null).
            service.replyPost(firstCommentId, secondCommentId, postId, comment)
        }.onSuccess {
            // A comment id of 0 means there is no such parent comment
            emitToSharedFlowBus(
                PostEvent.Reply(
                    postId,
                    if (firstCommentId != 0L) firstCommentId else null,
                    if (secondCommentId != 0L) secondCommentId else null,
                )
            )
        }

    suspend fun getDaoById(daoId: Long) = fetchNetwork { service.getDaoById(daoId) }.onSuccess {
        // Like getPostById, the fetched dao is emitted as its own event when non-null.
        it?.run { emitToSharedFlowBus(this) }
    }

    suspend fun getDaoRating(daoId: Long) = fetchNetwork { service.getDaoRating(daoId) }.onSuccess {
        it?.run { emitToSharedFlowBus(this) }
    }

    /**
     * As with posts, liked is not sent to the service; it only fills the event, which fires when
     * the body is non-null.
     */
    suspend fun updateDaoLike(daoId: Long, liked: Boolean) = fetchNetwork { service.updateDaoLike(daoId) }.onSuccess {
        it?.let {
            emitToSharedFlowBus(DaoEvent.Like(daoId, liked))
        }
    }

    suspend fun joinDao(daoId: Long) = fetchNetwork { service.joinDao(daoId) }.onSuccess {
        // Joining and leaving share Join, told apart by the boolean.
        emitToSharedFlowBus(DaoEvent.Join(daoId, true))
    }

    suspend fun leaveDao(daoId: Long) = fetchNetwork { service.leaveDao(daoId) }.onSuccess {
        emitToSharedFlowBus(DaoEvent.Join(daoId, false))
    }

    suspend fun listStickyPosts(daoId: Long) = fetchNetwork { service.listStickyPosts(daoId) }

    suspend fun listProposal(daoId: Long, pageNumber: Int, pageSize: Int) = fetchNetwork {
        service.listProposal(daoId, pageNumber, pageSize)
    }

    suspend fun getProposalById(proposalId: Long) = fetchNetwork { service.getProposalById(proposalId) }

    suspend fun getProposalPrecondition(daoId: Long) = fetchNetwork { service.getProposalPrecondition(daoId) }

    suspend fun submitProposal(daoId: Long, title: String, content: String) = fetchNetwork {
        service.submitProposal(daoId, title, content)
    }

    suspend fun listProposalVote(proposalId: Long, pageNumber: Int, pageSize: Int) = fetchNetwork {
        service.listProposalVote(proposalId, pageNumber, pageSize)
    }

    suspend fun voteProposal(id: Long, num: Int, result: Boolean) = fetchNetwork {
        // The proposal id, vote count and result are forwarded in order; no event is emitted, so
        // vote lists must be reloaded.
        service.voteProposal(id, num, result)
    }

    suspend fun listDaoReview(daoId: Long, sortType: Int, pageNumber: Int, pageSize: Int) = fetchNetwork {
        service.listDaoReview(daoId, sortType, pageNumber, pageSize)
    }

    suspend fun getMyDaoReview(daoId: Long) = fetchNetwork { service.getMyDaoReview(daoId) }

    suspend fun getDaoReview(daoId: Long, reviewId: Long) = fetchNetwork { service.getDaoReview(daoId, reviewId) }.onSuccess {
        it?.run { emitToSharedFlowBus(this) }
    }

    suspend fun getDaoReviewLikeInfo(reviewId: Long) = fetchNetwork { service.getDaoReviewLikeInfo(reviewId) }

    suspend fun listDaoReviewComment(daoId: Long, reviewId: Long, pageNumber: Int, pageSize: Int) =
        fetchNetwork { service.listDaoReviewComment(daoId, reviewId, pageNumber, pageSize) }

    suspend fun updateDaoReviewLikeState(daoId: Long, reviewId: Long, isLike: Boolean, isDislike: Boolean) =
        fetchNetwork {
            // Both flags go to the service first, before the ids.
            service.updateDaoReviewLikeState(isLike, isDislike, daoId, reviewId)
        }.onSuccess {
            // The flags become one nullable state: like true gives true; like false and dislike
            // true gives false; both false gives null. If both are true, like wins.
            emitToSharedFlowBus(
                DaoReviewEvent.Like(daoId, reviewId, isLike.takeIf { it } ?: isDislike.takeIf { it }?.let { false })
            )
        }

    suspend fun updateDaoReviewCommentLikeState(daoId: Long, reviewId: Long, commentId: Long, isLike: Boolean) =
        fetchNetwork { service.updateDaoReviewCommentLikeState(isLike, daoId, reviewId, commentId) }

    suspend fun replyDaoReview(daoId: Long, reviewId: Long, content: String) = fetchNetwork {
        service.replyDaoReview(daoId, reviewId, content)
    }

    suspend fun submitDaoReview(daoId: Long, stars: Int, content: String) = fetchNetwork {
        service.submitDaoReview(daoId, stars, content)
    }.onSuccess {
        // Publish carries the daoId so only that dao's review list needs a refresh.
        emitToSharedFlowBus(DaoReviewEvent.Publish(daoId))
    }

    /**
     * The result is mapped through StateData.convert so that a null list from the service reaches
     * callers as an empty list, letting the screen tell "no sales that day" apart from a failed
     * request. The day groups are merged into one list of entries.
     */
    suspend fun listSaleCalendar(date: LocalDate) =
        StateData.convert(
            fetchNetwork {
                // The LocalDate is handed to the service unformatted.
                service.listSaleCalendar(date)
            }
        ) { listSaleCalendarTransform(it).orEmpty() }

    /**
     * Fetching one calendar entry emits nothing, unlike the post and dao getters.
     */
    suspend fun getSaleCalendar(id: Long) = fetchNetwork { service.getSaleCalendar(id) }

    suspend fun followSaleCalendar(id: Long, followed: Boolean) = fetchNetwork { service.followSaleCalendar(id, followed) }
        .onSuccess {
            // The followed flag is echoed in the event so lists can mark the entry without
            // refetching.
            emitToSharedFlowBus(CalendarEvent.Follow(id, followed))
        }

    suspend fun preBuySaleCalendar(id: Long, bought: Boolean) = fetchNetwork { service.preBuySaleCalendar(id, bought) }
        .onSuccess {
            // The bought flag is echoed in the event in the same way as follow.
            emitToSharedFlowBus(CalendarEvent.PreBuy(id, bought))
        }
}
