/*
 * Declares the community calls as a Retrofit interface, covering Dao listing, creation, editing,
 * membership and reviews; posts with drafts, comments, reactions and reports; proposals with
 * votes; and sale-calendar entries. Every method is a suspend POST whose result is a BaseResponse
 * envelope. List calls return Page<T> when the request carries paging and a plain List otherwise.
 * Lookups usually send IdRequest, while Dao-scoped reads send DaoIdRequest, so the two id wrappers
 * are not interchangeable. Paths begin with a slash and so replace any path in the base URL.
 */
package cn.drabetor.zone.core.domain.service

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.request.PageRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.community.CommentLikeRequest
import cn.drabetor.zone.core.data.request.community.CommentPageRequest
import cn.drabetor.zone.core.data.request.community.DaoCheckRequest
import cn.drabetor.zone.core.data.request.community.DaoCreateRequest
import cn.drabetor.zone.core.data.request.community.DaoEditRequest
import cn.drabetor.zone.core.data.request.community.DaoIdRequest
import cn.drabetor.zone.core.data.request.community.DaoPageRequest
import cn.drabetor.zone.core.data.request.community.DaoReviewCommentPageRequest
import cn.drabetor.zone.core.data.request.community.DaoReviewLikeRequest
import cn.drabetor.zone.core.data.request.community.DaoReviewPageRequest
import cn.drabetor.zone.core.data.request.community.DaoReviewReplyRequest
import cn.drabetor.zone.core.data.request.community.DaoReviewRequest
import cn.drabetor.zone.core.data.request.community.DaoReviewSubmitRequest
import cn.drabetor.zone.core.data.request.community.PostDraftSaveRequest
import cn.drabetor.zone.core.data.request.community.PostPageRequest
import cn.drabetor.zone.core.data.request.community.PostPublishRequest
import cn.drabetor.zone.core.data.request.community.PostReactionRequest
import cn.drabetor.zone.core.data.request.community.PostReplyRequest
import cn.drabetor.zone.core.data.request.community.PostReportRequest
import cn.drabetor.zone.core.data.request.community.ProposalPageRequest
import cn.drabetor.zone.core.data.request.community.ProposalSubmitRequest
import cn.drabetor.zone.core.data.request.community.ProposalVotePageRequest
import cn.drabetor.zone.core.data.request.community.ProposalVoteRequest
import cn.drabetor.zone.core.data.request.community.SaleCalendarActionRequest
import cn.drabetor.zone.core.data.request.community.SaleCalendarRequest
import cn.drabetor.zone.core.data.request.community.UserIdPageRequest
import cn.drabetor.zone.core.data.response.community.DaoEditInfoResponse
import cn.drabetor.zone.core.data.response.community.DaoLabelResponse
import cn.drabetor.zone.core.data.response.community.DaoRatingResponse
import cn.drabetor.zone.core.data.response.community.DaoResponse
import cn.drabetor.zone.core.data.response.community.DaoReviewCommentResponse
import cn.drabetor.zone.core.data.response.community.DaoReviewLikeInfoResponse
import cn.drabetor.zone.core.data.response.community.DaoReviewResponse
import cn.drabetor.zone.core.data.response.community.PostCommentResponse
import cn.drabetor.zone.core.data.response.community.PostDraftResponse
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.core.data.response.community.ProposalPreconditionResponse
import cn.drabetor.zone.core.data.response.community.ProposalResponse
import cn.drabetor.zone.core.data.response.community.ProposalVoteResponse
import cn.drabetor.zone.core.data.response.community.SaleCalendarList
import cn.drabetor.zone.core.data.response.community.SaleCalendarResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface CommunityService {

    /**
     * The three Dao lists differ only in request type: DaoPageRequest here, a plain PageRequest
     * for listJoinedDao and UserIdPageRequest for listUserDao. All three decode into
     * Page<DaoResponse>.
     */
    @POST("/community/daoInfo/getList")
    suspend fun listDao(@Body body: DaoPageRequest): BaseResponse<Page<DaoResponse>>

    @POST("/community/daoUser/getList")
    suspend fun listJoinedDao(@Body body: PageRequest): BaseResponse<Page<DaoResponse>>

    @POST("/community/daoInfo/getUserDaoList")
    suspend fun listUserDao(@Body body: UserIdPageRequest): BaseResponse<Page<DaoResponse>>

    @POST("/community/daoLabel/getList")
    suspend fun listDaoLabel(): BaseResponse<List<DaoLabelResponse>>

    /**
     * The payload is untyped, so the answer is carried by the envelope itself, and an HTTP error
     * status surfaces as an HttpException thrown from the suspend call.
     */
    @POST("/community/daoInfo/isNameExist")
    suspend fun checkDaoName(@Body body: DaoCheckRequest): BaseResponse<Any>

    /**
     * Unlike editDao, whose payload is untyped, this call returns a Long in the envelope.
     */
    @POST("/community/daoInfo/add")
    suspend fun createDao(@Body body: DaoCreateRequest): BaseResponse<Long>

    /**
     * The payload type is nullable here and also in getDaoEditInfo, joinDao, leaveDao and
     * getCommentById, so callers must handle a successful envelope that carries no data.
     */
    @POST("/community/daoInfo/get")
    suspend fun getDaoById(@Body body: IdRequest): BaseResponse<DaoResponse?>

    @POST("/community/daoInfo/getEditInfo")
    suspend fun getDaoEditInfo(@Body body: IdRequest): BaseResponse<DaoEditInfoResponse?>

    @POST("/community/daoInfo/edit")
    suspend fun editDao(@Body body: DaoEditRequest): BaseResponse<Any>

    @POST("/community/daoInfo/joinDao")
    suspend fun joinDao(@Body body: IdRequest): BaseResponse<Any?>

    @POST("/community/daoInfo/exitDao")
    suspend fun leaveDao(@Body body: IdRequest): BaseResponse<Any?>

    @POST("/community/daoInfo/updateLike")
    suspend fun updateDaoLike(@Body body: IdRequest): BaseResponse<Any>

    /**
     * Takes a DaoIdRequest rather than an IdRequest; getMyDaoReview and getProposalPrecondition
     * use the same wrapper, while getDaoReview takes its own DaoReviewRequest.
     */
    @POST("/community/daoGradeComment/gradeData")
    suspend fun getDaoRating(@Body body: DaoIdRequest): BaseResponse<DaoRatingResponse>

    @POST("/community/daoGradeComment/detail")
    suspend fun getDaoReview(@Body body: DaoReviewRequest): BaseResponse<DaoReviewResponse>

    @POST("/community/daoGradeComment/myGrade")
    suspend fun getMyDaoReview(@Body body: DaoIdRequest): BaseResponse<DaoReviewResponse>

    @POST("/community/daoGradeComment/likeUser")
    suspend fun getDaoReviewLikeInfo(@Body body: IdRequest): BaseResponse<DaoReviewLikeInfoResponse>

    @POST("/community/daoGradeComment/page")
    suspend fun listDaoReview(@Body body: DaoReviewPageRequest): BaseResponse<Page<DaoReviewResponse>>

    /**
     * Second-level review comments are paged separately from the reviews returned by
     * listDaoReview, and each list has its own page request type.
     */
    @POST("/community/daoGradeComment/gradeSecond/page")
    suspend fun listDaoReviewComment(@Body body: DaoReviewCommentPageRequest): BaseResponse<Page<DaoReviewCommentResponse>>

    @POST("/community/daoGradeComment/addSecondComment")
    suspend fun replyDaoReview(@Body body: DaoReviewReplyRequest): BaseResponse<Any>

    /**
     * The review-like and comment-like calls send dedicated request types, whereas updateDaoLike
     * and updatePostLike send only an IdRequest.
     */
    @POST("/community/daoGradeComment/likeGrade")
    suspend fun updateDaoReviewLike(@Body body: DaoReviewLikeRequest): BaseResponse<Any>

    @POST("/community/daoGradeComment/addGrade")
    suspend fun submitDaoReview(@Body body: DaoReviewSubmitRequest): BaseResponse<Any>

    /**
     * UserIdPageRequest is shared with listUserDao, so the same object can page a user's posts and
     * that user's Daos.
     */
    @POST("/community/daoTheme/getUserThemeList")
    suspend fun listUserPost(@Body body: UserIdPageRequest): BaseResponse<Page<PostResponse>>

    /**
     * Sticky posts come back as an unpaged List keyed by an IdRequest, while the feed calls below
     * send PostPageRequest and receive Page results.
     */
    @POST("/community/daoTheme/getTopList")
    suspend fun listStickyPosts(@Body body: IdRequest): BaseResponse<List<PostResponse>>

    @POST("/community/daoTheme/getList")
    suspend fun listPost(@Body body: PostPageRequest): BaseResponse<Page<PostResponse>>

    /**
     * This call shares PostPageRequest with listPost, so one paging object can serve either list.
     */
    @POST("/community/themeUser/getList")
    suspend fun listPostFollowed(@Body body: PostPageRequest): BaseResponse<Page<PostResponse>>

    @POST("/community/daoTheme/get")
    suspend fun getPostById(@Body body: IdRequest): BaseResponse<PostResponse>

    @POST("/community/proposal/page")
    suspend fun listProposal(@Body body: ProposalPageRequest): BaseResponse<Page<ProposalResponse>>

    @POST("/community/proposal/detail")
    suspend fun getProposalById(@Body body: IdRequest): BaseResponse<ProposalResponse>

    @POST("/community/proposal/getVoteNftInfo")
    suspend fun getProposalPrecondition(@Body body: DaoIdRequest): BaseResponse<ProposalPreconditionResponse>

    @POST("/community/proposal/vote")
    suspend fun voteProposal(@Body body: ProposalVoteRequest): BaseResponse<Any>

    @POST("/community/proposal/launch")
    suspend fun submitProposal(@Body body: ProposalSubmitRequest): BaseResponse<Any>

    @POST("/community/proposal/vote/page")
    suspend fun listProposalVote(@Body body: ProposalVotePageRequest): BaseResponse<Page<ProposalVoteResponse>>

    @POST("/community/daoTheme/add")
    suspend fun publishPost(@Body body: PostPublishRequest): BaseResponse<Any>

    @POST("/community/daoTheme/share")
    suspend fun reportPostShare(@Body body: IdRequest): BaseResponse<Any>

    @POST("/community/daoTheme/updateLike")
    suspend fun updatePostLike(@Body body: IdRequest): BaseResponse<Any>

    @POST("/community/daoTheme/delete")
    suspend fun deletePost(@Body body: IdRequest): BaseResponse<Any>

    /**
     * The pin and unpin calls take the same IdRequest and differ only in path, so the direction of
     * the change is set by which method the caller invokes.
     */
    @POST("/community/daoTheme/settingTop")
    suspend fun pinnedPost(@Body body: IdRequest): BaseResponse<Any>

    @POST("/community/daoTheme/cancelTop")
    suspend fun unpinnedPost(@Body body: IdRequest): BaseResponse<Any>

    @POST("/community/draft/list")
    suspend fun listPostDraft(): BaseResponse<List<PostDraftResponse>>

    @POST("/community/draft/detail")
    suspend fun getPostDraftById(@Body body: IdRequest): BaseResponse<PostDraftResponse>

    @POST("/community/draft/save")
    suspend fun savePostDraft(@Body body: PostDraftSaveRequest): BaseResponse<Long>

    @POST("/community/draft/remove")
    suspend fun deletePostDraftById(@Body body: IdRequest): BaseResponse<Any>

    /**
     * Comments for a post are paged with CommentPageRequest, while a single comment is looked up
     * by IdRequest and has a nullable payload.
     */
    @POST("/community/themeComment/commentInfos")
    suspend fun listCommentByPostId(@Body body: CommentPageRequest): BaseResponse<Page<PostCommentResponse>>

    @POST("/community/themeComment/commentDetail")
    suspend fun getCommentById(@Body body: IdRequest): BaseResponse<PostCommentResponse?>

    @POST("/community/themeComment/likeComment")
    suspend fun updateCommentLiked(@Body body: CommentLikeRequest): BaseResponse<Any>

    @POST("/community/themeComment/sendComment")
    suspend fun replyPost(@Body body: PostReplyRequest): BaseResponse<Any>

    @POST("/community/complaint/submit")
    suspend fun reportPost(@Body body: PostReportRequest): BaseResponse<Any>

    @POST("/community/emoji/addEmoji")
    suspend fun insertPostReaction(@Body body: PostReactionRequest): BaseResponse<Any>

    /**
     * Adding a reaction sends a PostReactionRequest, but removing one sends only an IdRequest, so
     * a removal is addressed by id alone.
     */
    @POST("/community/emoji/delEmoji")
    suspend fun deletePostReaction(@Body body: IdRequest): BaseResponse<Any>

    @POST("/commodity/saleCalendar/detail")
    suspend fun getSaleCalendar(@Body body: IdRequest): BaseResponse<SaleCalendarResponse>

    /**
     * Returns a plain List rather than a Page, so the whole result arrives in a single response.
     */
    @POST("/commodity/saleCalendar/list")
    suspend fun listSaleCalendar(@Body body: SaleCalendarRequest): BaseResponse<List<SaleCalendarList>>

    /**
     * followSaleCalendar and preBuySaleCalendar share SaleCalendarActionRequest, so one action
     * object can be sent to either endpoint.
     */
    @POST("/commodity/saleCalendar/follow")
    suspend fun followSaleCalendar(@Body body: SaleCalendarActionRequest): BaseResponse<Any>

    @POST("/commodity/saleCalendar/preOrder")
    suspend fun preBuySaleCalendar(@Body body: SaleCalendarActionRequest): BaseResponse<Any>
}
