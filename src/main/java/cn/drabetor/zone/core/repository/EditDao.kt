/*
 * Builds a DAO edit request from id, description, optional label and logo URL, then sends it
 * through the service on the IO dispatcher.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.DaoEditRequest
import cn.drabetor.zone.core.data.response.community.DaoLabelResponse
import cn.drabetor.zone.core.domain.service.CommunityService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only the label's id reaches the request.
 */
suspend fun CommunityService.editDao(
    daoId: Long,
    desc: String,
    label: DaoLabelResponse?,
    logoUrl: String
): BaseResponse<Any> = withContext(Dispatchers.IO) {
    // Without a label the default label id 1 is sent
    editDao(
        DaoEditRequest(daoId, desc, label?.id ?: 1L, logoUrl)
    )
}
