package cn.drabetor.common.data.response

import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.StateData

/**
 * data is declared nullable because error answers carry none: Moshi's reflective adapter rejects a
 * null for a property not declared nullable, which would turn every error into a Json error.
 */
data class BaseResponse<T>(val code: Int, val data: T?, val message: String) {
    /**
     * Only code 200 counts as success; any other code becomes an AppException carrying the server
     * message.
     */
    fun toStateData(): StateData<T> =
        @Suppress("UNCHECKED_CAST")
        if (code == CODE_OK) StateData.Success(data as T)
        else StateData.Error(AppException(code, message))

    companion object {
        const val CODE_OK = 200
    }
}
