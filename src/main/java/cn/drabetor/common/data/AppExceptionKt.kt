/*
 * Reports a network error only when the direct cause is an unknown-host, socket-timeout or connect
 * exception.
 */
package cn.drabetor.common.data

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

fun AppException.isNetworkError(): Boolean {
    return when (cause) {
        is UnknownHostException -> true
        is SocketTimeoutException -> true
        is ConnectException -> true
        else -> false
    }
}
