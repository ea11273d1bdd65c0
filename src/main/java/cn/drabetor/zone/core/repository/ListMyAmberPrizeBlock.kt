/*
 * Builds one paged request for the current user's amber prize records and runs it as a suspending
 * function of a CoroutineScope, returning the service's wrapped page unchanged.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.PageRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.user.AmberPrizeResponse
import kotlinx.coroutines.CoroutineScope

/**
 * 列出我的琥珀奖品记录
 *
 * @param pageNumber 页码
 * @param pageSize 分页大小
 */
internal class ListMyAmberPrizeBlock(
    private val pageNumber: Int,
    private val pageSize: Int
) : suspend (CoroutineScope) -> BaseResponse<Page<AmberPrizeResponse>> {
    override suspend fun invoke(scope: CoroutineScope): BaseResponse<Page<AmberPrizeResponse>> =
        with(PageRequest(pageNumber = pageNumber, pageSize = pageSize)) {
            // Inside with, this is the PageRequest made from the constructor values, so the page
            // number and size reach the service exactly as given.
            UserRepository.service.listMyAmberPrize(this)
        }
}
