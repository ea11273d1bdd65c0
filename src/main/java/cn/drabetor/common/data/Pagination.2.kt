package cn.drabetor.common.data

import cn.drabetor.common.data.response.Page
import kotlinx.coroutines.CoroutineScope

/**
 * Builds an anonymous Pagination whose load delegates to the lambda, which runs with the
 * pagination itself as receiver.
 */
fun <T> Pagination(
    coroutineScope: CoroutineScope,
    pageNumber: Int = 1,
    pageSize: Int = 20,
    loadInvoke: suspend Pagination<T>.(Int, Int) -> StateData<Page<T>>
) = object : Pagination<T>(coroutineScope, pageNumber, pageSize) {
    override suspend fun load(pageNumber: Int, pageSize: Int): StateData<Page<T>> =
        loadInvoke(this, pageNumber, pageSize)
}
