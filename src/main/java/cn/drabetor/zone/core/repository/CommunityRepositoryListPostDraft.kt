/*
 * Fetches the post-draft list through the service held by CommunityRepository, passing no request
 * object.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.community.PostDraftResponse

suspend fun listPostDraft(): BaseResponse<List<PostDraftResponse>> {
    return CommunityRepository.service.listPostDraft()
}
