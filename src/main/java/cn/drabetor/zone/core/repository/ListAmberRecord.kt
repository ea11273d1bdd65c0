/*
 * Packs pageNumber and pageSize into a PageRequest, passed unchecked to
 * UserRepository.service.listAmberRecord.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.PageRequest

internal suspend fun listAmberRecordCall(pageNumber: Int, pageSize: Int) =
    UserRepository.service.listAmberRecord(PageRequest(pageNumber = pageNumber, pageSize = pageSize))
