// Stand-in for the app's backend (the servers behind the `*.example` hosts of NetworkConst), for
// tests and the start command: an HTTP server on localhost that serves the endpoints of the five
// Retrofit interfaces in zone/core/domain/service, plus the Aliyun OSS PutObject/GET of uploads,
// over in-memory state seeded from stubs/backend/seed.json.
//
// The app reaches it through the JVM's standard proxy setting (`http.proxyHost=localhost`,
// `http.proxyPort=<port>`) with its own environment switch on Debug (plain http): the server takes
// absolute-form request URIs, routes the API by path and the OSS bucket host by Host.
// Answers are BaseResponse(code, message, data); a call that needs a user and has no valid
// `Authorization: bearer <token>` gets HTTP 401. Payment is a billing service that leaves every
// order unpaid: only test code marks one paid (TestBackend.markPaid, through Db.pay).
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest

/** A refused call: code and message go into the BaseResponse, with the zero value of its data. */
class Fail(val code: Int, message: String) : Exception(message)

/** A call that needs a signed-in user came without a valid token. */
object Unauthorized : Exception()

fun fail(message: String, code: Int = 400): Nothing = throw Fail(code, message)

/** One API call: its JSON body (field names of the request classes) and its caller. */
class Req(val body: Map<String, Any?>, val header: (String) -> String?) {
    val uid: Long? = header("Authorization")?.substringAfter(' ', "")?.let { Db.tokens[it] }
    val me: Obj get() = uid?.let { Db.user(it) } ?: throw Unauthorized
    val myId: Long get() = me.l("id")
    fun l(k: String) = (body[k] as? Number)?.toLong()
    fun i(k: String) = (body[k] as? Number)?.toInt()
    fun s(k: String) = body[k] as? String
    fun id(k: String = "id") = l(k) ?: fail("缺少参数 $k")
    fun text(k: String) = s(k)?.takeIf { it.isNotBlank() } ?: fail("缺少参数 $k")

    /** The records of one page, as PageRequest's pageNumber (from 1) and pageSize ask. */
    fun page(all: List<Any?>): Obj {
        val size = (i("pageSize") ?: 20).coerceAtLeast(1)
        val current = (i("pageNumber") ?: 1).coerceAtLeast(1)
        val pages = (all.size + size - 1) / size
        val records = all.drop((current - 1) * size).take(size)
        return obj("current" to current, "size" to size, "total" to all.size, "pages" to pages, "records" to records)
    }
}

object Backend {
    /** Host of the OSS bucket that `/member/oss/getAliyunUploadSign` hands out. */
    const val OSS_HOST = "zone.oss.example"
    internal val routes = HashMap<String, Req.() -> Any?>()
    private var server: HttpServer? = null

    init {
        appRoutes(); userRoutes(); collectionRoutes(); paymentRoutes(); communityRoutes()
    }

    /** Loads the seed afresh and serves on localhost; [port] 0 takes a free port. Returns the port. */
    @JvmStatic
    @JvmOverloads
    fun start(port: Int = 0, seed: File = File(System.getProperty("backend.seed", "stubs/backend/seed.json"))): Int {
        stop()
        synchronized(Db) { Db.load(seed.readText()) }
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { ex -> ex.use { handle(it) } }
        s.start()
        server = s
        return s.address.port
    }

    @JvmStatic
    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Test code only: the SMS gateway's outbox (what the log shows), the last code sent to a phone for a type. */
    @JvmStatic
    fun sentCode(phone: String, type: Int): String? = synchronized(Db) { Db.codes["$phone/$type"]?.first }

    @JvmStatic
    fun main(args: Array<String>) {
        val port = start(args.firstOrNull()?.toInt() ?: 0)
        println("backend: serving on localhost:$port (run the app with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=$port)")
    }

    private fun handle(ex: HttpExchange) {
        val host = (ex.requestURI.host ?: ex.requestHeaders.getFirst("Host")?.substringBefore(':')).orEmpty()
        if (host == OSS_HOST) return oss(ex)
        val path = ex.requestURI.path
        val route = routes[path] ?: return send(ex, 404, Json.write(obj("code" to 404, "message" to "Not Found: $path")))
        val text = ex.requestBody.readBytes().decodeToString()
        val answer = synchronized(Db) {
            try {
                @Suppress("UNCHECKED_CAST")
                val body = (if (text.isBlank()) null else Json.read(text) as? Map<String, Any?>).orEmpty()
                val data = route(Req(body) { ex.requestHeaders.getFirst(it) }).let { if (it == Unit) true else it }
                obj("code" to 200, "message" to "success", "data" to Shapes.fill(data, path))
            } catch (e: Fail) {
                obj("code" to e.code, "message" to e.message, "data" to Shapes.zero(path))
            } catch (e: Unauthorized) {
                return send(ex, 401, Json.write(obj("code" to 401, "message" to "登录信息已失效，请重新登录")))
            } catch (e: Exception) {
                e.printStackTrace()
                return send(ex, 500, Json.write(obj("code" to 500, "message" to "服务器错误: $e")))
            }
        }
        send(ex, 200, Json.write(answer))
    }

    /** The bucket: PutObject (signed with an STS token this server issued) and GET of an object. */
    private fun oss(ex: HttpExchange) {
        val key = ex.requestURI.rawPath.removePrefix("/").let { java.net.URLDecoder.decode(it, "utf-8") }
        when (ex.requestMethod) {
            "PUT" -> synchronized(Db) {
                if (ex.requestHeaders.getFirst("x-oss-security-token") !in Db.stsTokens) {
                    return send(ex, 403, "<Error><Code>InvalidSecurityToken</Code><Message>bad token</Message></Error>", "application/xml")
                }
                val bytes = ex.requestBody.readBytes()
                Db.objects[key] = (ex.requestHeaders.getFirst("Content-Type") ?: "application/octet-stream") to bytes
                val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02X".format(it) }
                ex.responseHeaders.add("ETag", "\"$md5\"")
                ex.responseHeaders.add("x-oss-request-id", Db.nextId().toString())
                send(ex, 200, "")
            }
            else -> {
                val (type, bytes) = synchronized(Db) { Db.objects[key] } ?: return send(ex, 404, "")
                ex.responseHeaders.add("Content-Type", type)
                // a byte range (Range: bytes=from-[to]) is answered 206 with its slice, as the bucket does
                val range = ex.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.split('-')
                val from = range?.get(0)?.toIntOrNull() ?: 0
                val to = range?.getOrNull(1)?.toIntOrNull()?.coerceAtMost(bytes.size - 1) ?: (bytes.size - 1)
                if (range != null) ex.responseHeaders.add("Content-Range", "bytes $from-$to/${bytes.size}")
                val slice = bytes.copyOfRange(from, to + 1)
                ex.sendResponseHeaders(if (range != null) 206 else 200, slice.size.toLong())
                ex.responseBody.write(slice)
            }
        }
    }

    private fun send(ex: HttpExchange, status: Int, text: String, type: String = "application/json; charset=utf-8") {
        val bytes = text.toByteArray()
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }
}

/** Registers the handler of one path; its result is the BaseResponse's data. */
internal fun on(path: String, handler: Req.() -> Any?) {
    Backend.routes[path] = handler
}
