/*
 * Packs pageNumber and pageSize into a PageRequest, passed unchecked to
 * UserRepository.service.listAmberPrize.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.PageRequest

internal suspend fun listAmberPrizeCall(pageNumber: Int, pageSize: Int) =
    UserRepository.service.listAmberPrize(PageRequest(pageNumber = pageNumber, pageSize = pageSize))
