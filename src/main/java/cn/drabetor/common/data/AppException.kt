/*
 * Wraps failures in an app-level throwable with a numeric code, which is 0 unless set, and a
 * non-null message. toAppException turns network, JSON and HTTP errors into user-facing messages,
 * keeps the original as the cause and returns an existing AppException unchanged. Constructing any
 * instance, including each conversion, notifies every registered global listener from init.
 */
package cn.drabetor.common.data

import com.squareup.moshi.JsonDataException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

class AppException(
    val code: Int = 0,
    message: String? = null,
    cause: Throwable? = null
) : Throwable(message, cause) {

    override val message: String
        get() = super.message ?: ""

    companion object {
        private val listeners = mutableListOf<(error: AppException) -> Unit>()
        fun registerGlobalAppExceptionListener(listener: (AppException) -> Unit) {
            listeners.add(listener)
        }

        fun <T : Throwable> T.toAppException(): AppException {
            // For example, an HttpException with status 404 yields code 404 and message "Http
            // Code: 404".
            return when (this) {
                is AppException -> this
                is UnknownHostException -> AppException(message = "呜，当前网络有点差昂", cause = this)
                is JsonDataException -> AppException(message = "Json数据异常", cause = this)
                is SocketTimeoutException -> AppException(message = "呜，当前网络有点差昂", cause = this)
                is ConnectException -> AppException(message = "呜，当前网络有点差昂", cause = this)
                is HttpException -> AppException(code = code(), message = "Http Code: ${code()}", cause = this)
                else -> AppException(message = "未知异常", cause = this)
            }
        }
    }

    init {
        // 全局通知
        listeners.forEach { it.invoke(this) }
    }
}
