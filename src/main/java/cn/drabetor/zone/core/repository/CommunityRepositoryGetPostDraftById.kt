/*
 * Fetches a post draft by its id, using the same IdRequest wrapper as getPostById but a separate
 * service call.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.community.PostDraftResponse
import cn.drabetor.zone.core.domain.service.CommunityService

suspend fun CommunityService.getPostDraftById(draftId: Long): BaseResponse<PostDraftResponse> =
    getPostDraftById(IdRequest(draftId))
