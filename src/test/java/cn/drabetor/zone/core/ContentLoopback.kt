package cn.drabetor.zone.core

import androidx.test.core.app.ApplicationProvider
import android.app.Application
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.core.domain.NetworkManager
import cn.drabetor.zone.TestBackend
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * Loopback server for the community and collection repository tests: the app keeps its Debug host
 * and reaches this server through the JVM's http proxy properties. Each path answers the JSON set
 * with [answer]; every request is kept as path to body.
 */
object ContentLoopback {
    val requests = mutableListOf<Pair<String, String>>()
    private val answers = mutableMapOf<String, String>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            synchronized(requests) { requests += path to exchange.requestBody.readBytes().decodeToString() }
            val json = (answers[path] ?: """{"code":404,"message":"$path","data":null}""").toByteArray()
            // Closed after each answer, so no pooled connection outlives a change of proxy
            exchange.responseHeaders.add("Connection", "close")
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, json.size.toLong())
            exchange.responseBody.use { it.write(json) }
        }
        start()
    }

    fun connect() {
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.address.port.toString())
        val app = ApplicationProvider.getApplicationContext<Application>()
        TestBackend.host(app)
        // the backend stand-in of a job test, if one runs, and the connections kept open to it go
        backend.Backend.stop()
        NetworkConst.environment = NetworkConst.Debug
        NetworkManager.init(app)
        synchronized(requests) { requests.clear() }
    }

    fun answer(path: String, data: String, code: Int = 200, message: String = "ok") {
        answers[path] = """{"code":$code,"message":"$message","data":$data}"""
    }

    fun bodyOf(path: String) = synchronized(requests) { requests.last { it.first == path }.second }
}
