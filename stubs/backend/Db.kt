// Part of the backend stand-in (see Backend.kt): its in-memory state, loaded from seed.json, and
// the rules several endpoints share (users and tokens, SMS codes, owned items, orders and
// delivery, notices, wallet bills). Seed times are written "now-2d", "now+3h", "now+30m".
package backend

import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.random.Random

internal object Db {
    private val tables = HashMap<String, MutableList<Obj>>()
    lateinit var config: Obj
    private var seq = 0L
    val tokens = HashMap<String, Long>()
    val stsTokens = HashSet<String>()
    val objects = HashMap<String, Pair<String, ByteArray>>()
    internal val codes = HashMap<String, Triple<String, Long, Int>>()
    private val sentAt = HashMap<String, Long>()
    private val checked = HashMap<String, Long>()
    private val secure = SecureRandom()
    /** Blind-box draws: a fixed sequence for each start, so runs repeat. */
    var draws = Random(1)

    operator fun get(table: String): MutableList<Obj> = tables.getOrPut(table) { mutableListOf() }
    fun find(table: String, id: Long?): Obj? = this[table].firstOrNull { it.l("id") == id }
    fun need(table: String, id: Long?, what: String): Obj = find(table, id) ?: fail("${what}不存在", 991)
    fun nextId() = ++seq
    fun add(table: String, vararg pairs: Pair<String, Any?>): Obj =
        obj("id" to nextId(), "createTime" to now()).apply { putAll(pairs) }.also { this[table].add(it) }

    @Suppress("UNCHECKED_CAST")
    fun load(text: String) {
        tables.clear(); tokens.clear(); stsTokens.clear(); objects.clear(); codes.clear(); sentAt.clear(); checked.clear()
        draws = Random(1)
        val seed = times(Json.read(text)) as Map<String, Any?>
        config = seed["config"] as Obj
        for ((name, rows) in seed) if (rows is List<*>) this[name].addAll(rows as List<Obj>)
        seq = tables.values.flatten().maxOfOrNull { it.l("id") }?.coerceAtLeast(100000) ?: 100000
        tables.values.flatten().forEach { it.putIfAbsent("createTime", now()) }
        for (item in this["items"]) {
            item["history"] = mutableListOf(hop(item.l("uid"), item.i("goodsSource")).with("time" to item.l("createTime")))
            mint(item)
        }
        // The latest version's package lies in the bucket at its updateUrl, for the app's update download
        val latest = config["latestVersion"] as Obj
        objects[java.net.URI(latest.s("updateUrl")).path.removePrefix("/")] =
            "application/vnd.android.package-archive" to "zone ${latest.s("version")} apk".toByteArray()
        // Each e-book prize's book lies in the bucket at its bookUrl, for the app's download after an exchange
        for (p in this["prizes"]) if (p.s("bookUrl").isNotEmpty())
            objects[java.net.URI(p.s("bookUrl")).path.removePrefix("/")] = "application/pdf" to "%PDF-1.4 ${p.s("name")}".toByteArray()
    }

    private val relative = Regex("now([+-]\\d+)([mhd])")
    @Suppress("UNCHECKED_CAST")
    private fun times(v: Any?): Any? = when (v) {
        is String -> relative.matchEntire(v)?.let { m ->
            now() + m.groupValues[1].toLong() * mapOf("m" to 60_000L, "h" to 3_600_000L, "d" to 86_400_000L)[m.groupValues[2]]!!
        } ?: v
        is MutableMap<*, *> -> (v as Obj).also { o -> o.keys.forEach { k -> o[k] = times(o[k]) } }
        is MutableList<*> -> (v as MutableList<Any?>).also { l -> l.indices.forEach { l[it] = times(l[it]) } }
        else -> v
    }

    fun now() = System.currentTimeMillis()
    fun day(t: Long = now(), pattern: String = "yyyy-MM-dd"): String = SimpleDateFormat(pattern).format(Date(t))
    fun hex(bytes: Int) = ByteArray(bytes).also { secure.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    // Users, tokens, SMS codes

    fun user(id: Long?) = find("users", id)
    fun userByPhone(phone: String) = this["users"].firstOrNull { it.s("phone") == phone }
    fun newUser(phone: String, nickname: String? = null, avatar: String? = null) = add(
        "users", "phone" to phone, "avatar" to (avatar ?: ""),
        "nickname" to (nickname ?: "用户${phone.takeLast(4)}"), "personalSign" to "", "backgroundImg" to "",
        "credit" to 0L, "balance" to 0.0, "communityAgreeStatus" to 0L, "userProperties" to 0L,
    ).also { it["username"] = "zone${it.l("id")}" }

    /** The UserLoginResponse of a new session. */
    fun login(user: Obj, registered: Boolean): Obj {
        val token = hex(16)
        tokens[token] = user.l("id")
        return obj("actionType" to if (registered) 2 else 1, "expiresIn" to 30L * 86400, "token" to token,
            "tokenType" to "bearer", "refreshToken" to hex(16), "userLoginInfo" to userInfo(user))
    }

    fun userInfo(u: Obj) = obj("createTime" to u.l("createTime"), "id" to u.l("id"), "avatar" to u.s("avatar"),
        "nickname" to u.s("nickname"), "username" to u.s("phone"), "isRobot" to 0, "status" to 1,
        "userProperties" to u.l("userProperties"), "verifiedStatus" to if (u["realName"] != null) 1 else 0,
        "communityAgreeStatus" to u.l("communityAgreeStatus"))

    /** Issues a 4-digit code for a phone and VerifyCodeType; the SMS gateway here is the log. */
    fun sendCode(phone: String, type: Int) {
        if (!phone.matches(Regex("^1\\d{10}$"))) fail("手机号有误")
        if (type !in 1..6) fail("验证码类型有误")
        val key = "$phone/$type"
        if (now() - (sentAt[key] ?: 0) < 60_000) fail("验证码发送过于频繁，请稍后再试")
        val code = "%04d".format(secure.nextInt(10000))
        codes[key] = Triple(code, now() + 5 * 60_000, 0)
        sentAt[key] = now()
        println("SMS to $phone: your verification code is $code (type $type, valid 5 minutes)")
    }

    /**
     * Checks and uses up a code sent to the phone for that type; five wrong tries void it. A code
     * checked on its own ([keep], `/member/sms/verificationCode`) is remembered for ten minutes
     * for the step that follows it (see [wasChecked]).
     */
    fun useCode(phone: String?, code: String?, type: Int, keep: Boolean = false) {
        val key = "$phone/$type"
        val sent = codes[key]
        if (sent == null || sent.second < now() || sent.first != code) {
            if (sent != null) if (sent.third >= 4) codes.remove(key) else codes[key] = sent.copy(third = sent.third + 1)
            fail("验证码错误或已过期")
        }
        codes.remove(key)
        if (keep) checked[key] = now() + 10 * 60_000
    }

    fun wasChecked(phone: String, type: Int) = (checked["$phone/$type"] ?: 0) > now()

    // Owned items: one per collection (NFT) or unopened blind box a user holds

    fun product(id: Long?) = find("products", id)
    fun box(id: Long?) = find("boxes", id)
    fun isBox(item: Obj) = item["boxId"] != null
    fun goods(item: Obj): Obj = (if (isBox(item)) box(item.l("boxId")) else product(item.l("nftId")))!!
    fun items(uid: Long) = this["items"].filter { it.l("uid") == uid }
    fun hop(uid: Long, source: Int) = obj("uid" to uid, "time" to now(), "source" to source, "token" to "0x" + hex(20))

    /** Items that may change hands: not on sale in the market and not locked by a proposal vote. */
    fun free(item: Obj) = item["listingId"] == null && item.l("lockedUntil") < now()

    fun grantNft(uid: Long, nftId: Long, source: Int): Obj =
        add("items", "uid" to uid, "nftId" to nftId, "goodsSource" to source, "history" to mutableListOf(hop(uid, source))).also { mint(it) }

    /** Numbers a collection item within its edition: "#0003/100". */
    private fun mint(item: Obj) = product(item["nftId"] as Long?)?.let { p ->
        p["minted"] = p.l("minted") + 1
        item["collectCode"] = "#%04d/%d".format(p.l("minted"), p.l("publishNum"))
    }

    fun grantBox(uid: Long, boxId: Long, source: Int) =
        add("items", "uid" to uid, "boxId" to boxId, "goodsSource" to source, "history" to mutableListOf(hop(uid, source)))

    @Suppress("UNCHECKED_CAST")
    fun moveItem(item: Obj, to: Long, source: Int) {
        item["uid"] = to
        item["goodsSource"] = source
        (item["history"] as MutableList<Obj>).add(hop(to, source))
    }

    // Sale state of a product or blind box (ProductStatus: 0 on sale, 1 sale soon, 2 waiting, 3 sold out)

    fun status(g: Obj): Int {
        val begin = g.l("sellBeginTime")
        return when {
            g.l("stock") <= 0 || now() > g.l("sellEndTime") -> 3
            now() >= begin -> 0
            begin - now() < 86_400_000 -> 1
            else -> 2
        }
    }

    /** hasPriorityQualification: 1 may buy early, 2 has used up the early quota, 0 neither. */
    fun priority(g: Obj, uid: Long?, goodsType: Int): Int {
        if (uid == null || !g.b("isPriority") || items(uid).none { it.l("nftId") == g.l("priorityNftId") }) return 0
        return if (early(g, uid, goodsType) >= g.i("priorityNum")) 2 else 1
    }

    /** How many the user has bought (or holds in unpaid orders) in the early window. */
    fun early(g: Obj, uid: Long, goodsType: Int) = this["orders"].filter {
        it.l("uid") == uid && it.i("goodsType") == goodsType && it.l("goodsId") == g.l("id") && it.b("priority") && it.i("orderStatus") != 3
    }.sumOf { it.i("amount") }

    fun inPriorityWindow(g: Obj, start: String, end: String) = g.b("isPriority") && now() in g.l(start)..g.l(end)

    // Orders: goodsType 0 collection, 3 advancement, 4 blind box, 5 market item (as the payment page's goodsType)

    /** Unpaid orders past their expireTime are cancelled, and what they held goes back. */
    fun expire() = this["orders"].filter { it.i("orderStatus") == 0 && it.l("expireTime") < now() }.forEach { cancel(it) }

    fun cancel(order: Obj) {
        order["orderStatus"] = 3; order["payStatus"] = 3
        when (order.i("goodsType")) {
            0 -> product(order.l("goodsId"))?.let { it["stock"] = it.l("stock") + order.l("amount") }
            4 -> box(order.l("goodsId"))?.let { it["stock"] = it.l("stock") + order.l("amount") }
            3 -> find("advanced", order.l("goodsId"))?.let { it["stock"] = it.l("stock") + 1 }
            5 -> find("listings", order.l("goodsId"))?.remove("orderId")
        }
    }

    fun pay(orderId: Long) {
        expire()
        val order = find("orders", orderId) ?: error("no order $orderId")
        check(order.i("orderStatus") == 0) { "order $orderId is not awaiting payment" }
        order["orderStatus"] = 1; order["payStatus"] = 1; order["payTime"] = now()
        val uid = order.l("uid")
        val amount = order.i("amount")
        when (order.i("goodsType")) {
            0 -> repeat(amount) { grantNft(uid, order.l("goodsId"), 0) }
            4 -> repeat(amount) { grantBox(uid, order.l("goodsId"), 0) }
            3 -> {
                val plan = find("advanced", order.l("goodsId"))!!
                plan["saleNum"] = plan.l("saleNum") + 1
                @Suppress("UNCHECKED_CAST")
                for (m in plan["items"] as List<Obj>) {
                    items(uid).filter { it.l("nftId") == m.l("nftId") && free(it) }.take(m.i("consumeNum")).forEach { this["items"].remove(it) }
                }
                grantNft(uid, plan.l("productId"), 0)
            }
            5 -> {
                val listing = find("listings", order.l("goodsId"))!!
                val item = find("items", listing.l("itemId"))!!
                val seller = user(listing.l("sellerId"))!!
                listing["status"] = 1; listing["soldTime"] = now(); listing.remove("orderId")
                item.remove("listingId")
                moveItem(item, uid, 0)
                val net = listing.f("price") * (1 - config.f("commission") / 100)
                seller["balance"] = seller.f("balance") + net
                bill(seller.l("id"), 6, 2, net)
            }
        }
    }

    fun bill(uid: Long, billType: Int, billStatus: Int, change: Double) =
        add("bills", "uid" to uid, "billType" to billType, "billStatus" to billStatus, "changeAmount" to change,
            "payType" to 3, "orderNum" to "B" + day(pattern = "yyyyMMddHHmmss") + nextId())

    // Notices: system notices (uid null reaches everyone) and community notices of likes and replies

    fun notify(to: Long, from: Long, type: Int, post: Obj, first: Obj? = null, second: Obj? = null) {
        if (to == from) return
        add("communityNotices", "uid" to to, "fromId" to from, "type" to type, "postId" to post.l("id"),
            "firstId" to first?.l("id"), "secondId" to second?.l("id"))
    }
}
