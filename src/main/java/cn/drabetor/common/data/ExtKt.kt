/*
 * Runs a request block on the IO dispatcher and converts its response with toStateData. Anything
 * the block throws becomes a StateData.Error wrapping an AppException.
 */
package cn.drabetor.common.data

import cn.drabetor.common.data.AppException.Companion.toAppException
import cn.drabetor.common.data.response.BaseResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> fetchNetwork(block: suspend CoroutineScope.() -> BaseResponse<T>): StateData<T> {
    return withContext(Dispatchers.IO) {
        try {
            block().toStateData()
        } catch (e: Throwable) {
            StateData.Error(e.toAppException())
        }
    }
}
