/*
 * Sends a reply to a dao review as a suspending call, packing the dao id, review id and text into
 * one request on the IO dispatcher.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.zone.core.data.request.community.DaoReviewReplyRequest
import cn.drabetor.zone.core.domain.service.CommunityService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CommunityService.replyDaoReview(daoId: Long, reviewId: Long, content: String) =
    withContext(Dispatchers.IO) {
        replyDaoReview(DaoReviewReplyRequest(daoId, reviewId, content))
    }
