/*
 * Fetches one page of the user's system notices: the page number and size become a PageRequest
 * that goes to the shared user service inside a suspending call.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.PageRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.user.UserNoticeResponse
import kotlinx.coroutines.CoroutineScope

/**
 * 列出用户系统通知
 *
 * @param pageNumber 页码
 * @param pageSize 分页大小
 */
internal class ListNoticeSystemBlock(
    private val pageNumber: Int,
    private val pageSize: Int
) : suspend (CoroutineScope) -> BaseResponse<Page<UserNoticeResponse>> {
    override suspend fun invoke(scope: CoroutineScope): BaseResponse<Page<UserNoticeResponse>> =
        with(PageRequest(pageNumber = pageNumber, pageSize = pageSize)) {
            // The result is passed through untouched; the scope argument plays no part in the
            // call.
            UserRepository.service.listNoticeSystem(this)
        }
}
