/*
 * Fetches showroom info without any id, through the service held by CollectionRepository rather
 * than as a CollectionService extension.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.collection.ShowroomInfoResponse

/**
 * 获取我的展厅信息
 */
suspend fun getMyShowroomInfo(): BaseResponse<ShowroomInfoResponse> {
    return CollectionRepository.service.getMyShowroomInfo()
}
