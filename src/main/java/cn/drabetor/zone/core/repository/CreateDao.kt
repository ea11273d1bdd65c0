/*
 * Packs the DAO creation fields into one request and calls the service on the IO dispatcher,
 * returning its response with Long data.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.DaoCreateRequest
import cn.drabetor.zone.core.domain.service.CommunityService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CommunityService.createDao(
    name: String, logoUrl: String, daoType: Int, joinType: Int, nftId: Long?, nftName: String?, issueNum: Int?
): BaseResponse<Long> = withContext(Dispatchers.IO) {
    // Nullable fields are forwarded as given, nulls included.
    createDao(
        DaoCreateRequest(name, logoUrl, daoType, joinType, nftId, nftName, issueNum)
    )
}
