package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 市场热门搜关键词
 */
suspend fun CollectionRepository.listMarketHotKeywords(): BaseResponse<List<String>> =
    withContext(Dispatchers.IO) { service.listMarketHotKeywords() }
