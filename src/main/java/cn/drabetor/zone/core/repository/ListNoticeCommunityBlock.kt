/*
 * Fetches one page of the user's community notices by wrapping the page number and size in a
 * PageRequest and handing it to the shared user service within a suspending call.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.PageRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.user.UserNoticeCommunityResponse
import kotlinx.coroutines.CoroutineScope

/**
 * 列出用户社区通知
 *
 * @param pageNumber 页码
 * @param pageSize 分页大小
 */
internal class ListNoticeCommunityBlock(
    private val pageNumber: Int,
    private val pageSize: Int
) : suspend (CoroutineScope) -> BaseResponse<Page<UserNoticeCommunityResponse>> {
    override suspend fun invoke(scope: CoroutineScope): BaseResponse<Page<UserNoticeCommunityResponse>> =
        with(PageRequest(pageNumber = pageNumber, pageSize = pageSize)) {
            // The receiver of with is the fresh PageRequest; the response, including any error, is
            // returned as-is with no retry or mapping.
            UserRepository.service.listNoticeCommunity(this)
        }
}
