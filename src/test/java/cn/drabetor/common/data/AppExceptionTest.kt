package cn.drabetor.common.data

import cn.drabetor.common.data.AppException.Companion.toAppException
import com.squareup.moshi.JsonDataException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class AppExceptionTest {
    @Test
    fun mapsFailuresToMessagesAndKeepsHttpStatus() {
        assertEquals("呜，当前网络有点差昂", UnknownHostException().toAppException().message)
        assertEquals("呜，当前网络有点差昂", SocketTimeoutException().toAppException().message)
        assertEquals("Json数据异常", JsonDataException("bad").toAppException().message)
        assertEquals("未知异常", IllegalStateException().toAppException().message)
        val http = HttpException(Response.error<Any>(401, "".toResponseBody()))
        assertEquals(401, http.toAppException().code)
        val app = AppException(code = 5, message = "x")
        assertSame(app, app.toAppException())
    }

    @Test
    fun everyNewExceptionReachesTheGlobalListeners() {
        val seen = mutableListOf<Int>()
        AppException.registerGlobalAppExceptionListener { seen += it.code }
        AppException(code = 401)
        UnknownHostException().toAppException()
        assertEquals(listOf(401, 0), seen)
    }
}
