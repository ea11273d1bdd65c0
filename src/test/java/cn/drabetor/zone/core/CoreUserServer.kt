package cn.drabetor.zone.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.core.domain.NetworkManager
import cn.drabetor.zone.TestBackend
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Loopback server for the core repository tests. The app keeps its Debug host; the JVM's
 * proxy settings send its plain-http requests here. Each answer closes its connection, so no
 * pooled connection outlives a test.
 */
object CoreUserServer {
    class Call(val method: String, val path: String, val headers: Map<String, String>, val body: ByteArray) {
        val text get() = body.decodeToString()
    }

    val calls = CopyOnWriteArrayList<Call>()
    private val answers = ConcurrentHashMap<String, Pair<Int, String>>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val path = ex.requestURI.path
            val headers = ex.requestHeaders.mapValues { it.value.first() }.mapKeys { it.key.lowercase() }
            calls += Call(ex.requestMethod, path, headers, ex.requestBody.readBytes())
            val (status, answer) = answers[path] ?: (404 to "")
            val bytes = answer.toByteArray()
            ex.responseHeaders.add("Connection", "close")
            ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }

    val port: Int get() = server.address.port

    /** Points the app's network layer (Debug environment) at this server and forgets earlier calls. */
    fun setUp(): Application {
        val app = ApplicationProvider.getApplicationContext<Application>()
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", port.toString())
        TestBackend.host(app)
        // the backend stand-in of a job test, if one runs, and the connections kept open to it go
        backend.Backend.stop()
        NetworkConst.environment = NetworkConst.Debug
        NetworkManager.init(app)
        calls.clear()
        answers.clear()
        return app
    }

    fun answer(path: String, json: String, status: Int = 200) {
        answers[path] = status to json
    }

    /** The body of the last call to [path]. */
    fun bodyOf(path: String) = calls.last { it.path == path }.text

    /** A BaseResponse body. */
    fun ok(data: String) = """{"code":200,"message":"","data":$data}"""
}
