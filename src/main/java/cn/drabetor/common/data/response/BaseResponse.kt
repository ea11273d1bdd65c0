package cn.drabetor.common.data.response

import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.StateData

data class BaseResponse<T>(val code: Int, val data: T, val message: String) {
    /**
     * Only code 200 counts as success; any other code becomes an AppException carrying the server
     * message.
     */
    fun toStateData(): StateData<T> =
        if (code == CODE_OK) StateData.Success(data)
        else StateData.Error(AppException(code, message))

    companion object {
        const val CODE_OK = 200
    }
}
