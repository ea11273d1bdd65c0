// Part of the backend stand-in (see Backend.kt): the endpoints of UserService (sign-in by SMS code,
// password or a third-party identity, account and profile, follows, real name, notices, amber
// sign-in and prizes, upload signatures).
package backend

import java.security.MessageDigest

private val platforms = mapOf(1 to "wx", 2 to "qq")
private fun Req.platform() = platforms[i("openType")] ?: fail("不支持的登录方式")
private fun sha(text: String) = MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

/** 0 not following, 1 following, 2 following each other (FollowUserResponse.followStatus). */
internal fun followStatus(me: Long?, other: Long): Int {
    val mine = Db.user(me)?.ids("following")?.contains(other) == true
    val theirs = Db.user(other)?.ids("following")?.contains(me) == true
    return if (!mine) 0 else if (theirs) 2 else 1
}

/** A checksum-valid 18-digit resident ID with a real birth date (what the identity service checks). */
private fun idCardValid(id: String): Boolean {
    if (!id.matches(Regex("\\d{17}[\\dXx]"))) return false
    val birth = runCatching { java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE) }.getOrNull()
    val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    val sum = (0 until 17).sumOf { (id[it] - '0') * weights[it] }
    return birth != null && "10X98765432"[sum % 11] == id[17].uppercaseChar()
}

private fun prize(p: Obj, me: Obj?): Obj {
    val nft = Db.product(p.l("nftId"))
    return p.with("userCredit" to (me?.l("credit") ?: 0), "isOwn" to (me != null && me.l("id") in p.ids("owners")),
        "nftPlaneType" to (nft?.l("planeType") ?: 0),
        "nftInfo" to nft?.let {
            obj("chain" to it.s("chainType"), "contract" to it.s("contractStandard"), "creator" to it.s("creator"), "ddcId" to it.s("ddcId"),
                "issueTime" to it.l("createTime"), "issuer" to it.s("issuer"), "seriesId" to it.l("seriesId"),
                "seriesName" to Db.find("series", it.l("seriesId"))?.s("name"))
        })
}

private fun credit(u: Obj, amount: Long, type: Int, name: String) {
    u["credit"] = u.l("credit") + amount
    Db.add("amberRecords", "uid" to u.l("id"), "amount" to amount, "balance" to u.l("credit"), "creditType" to type, "name" to name)
}

private fun communityNotice(n: Obj): Obj {
    val post = Db.find("posts", n.l("postId"))
    val first = Db.find("comments", n["firstId"] as Long?)
    val second = Db.find("comments", n["secondId"] as Long?)
    val from = Db.user(n.l("fromId"))
    fun gone(o: Obj?) = if (o?.b("deleted") == true) 1 else 0
    return obj("id" to n.l("id"), "createTime" to n.l("createTime"), "avatar" to from?.s("avatar"), "nickname" to from?.s("nickname"),
        "themeId" to n.l("postId"), "themeType" to post?.l("themeType"), "themeTitle" to post?.s("title"),
        "themeContent" to post?.s("content"), "themeDeleteStatus" to if (post == null) 1 else gone(post),
        "firstCommentId" to first?.l("id"), "firstCommentContent" to first?.s("comment"), "firstCommentDeleteStatus" to gone(first),
        "secondCommentId" to second?.l("id"), "secondCommentContent" to second?.s("comment"), "secondCommentDeleteStatus" to gone(second),
        "type" to n.i("type"))
}

private fun systemNotices(uid: Long) = Db["notices"].filter { it["uid"] == null || it.l("uid") == uid }.sortedByDescending { it.l("sendTime") }
private fun unread(me: Obj) = systemNotices(me.l("id")).count { it.l("id") !in me.ids("read") } to
    Db["communityNotices"].count { it.l("uid") == me.l("id") && !it.b("read") }

internal fun userRoutes() {
    on("/member/login/loginForToken") {
        if (s("clientId") != "fzcloud-client-buc") fail("客户端无效")
        val phone = text("accountNumber")
        when (s("loginMode")) {
            "verifyCode" -> {
                Db.useCode(phone, s("verifyCode"), 1)
                Db.userByPhone(phone)?.let { Db.login(it, false) } ?: Db.login(Db.newUser(phone), true)
            }
            "pwd" -> {
                val user = Db.userByPhone(phone)
                if (user == null || user["password"] == null || user.s("password") != sha(s("password").orEmpty())) fail("账号或密码错误")
                Db.login(user, false)
            }
            else -> fail("不支持的登录方式")
        }
    }
    on("/member/login/openLogin") {
        val key = platform() + "Openid"
        text("accessToken")
        val user = Db["users"].firstOrNull { it.s(key) == text("openid") } ?: fail("该账号尚未绑定手机号", 310)
        Db.login(user, false)
    }
    on("/member/login/bindAccount") {
        val p = platform()
        text("accessToken")
        val phone = text("phone")
        Db.useCode(phone, s("verifyCode"), 3)
        if (Db["users"].any { it.s(p + "Openid") == text("openid") }) fail("该账号已绑定其他手机号")
        val old = Db.userByPhone(phone)
        if (old?.get(p + "Openid") != null) fail("该手机号已绑定其他${if (p == "wx") "微信" else "QQ"}账号")
        val user = old ?: Db.newUser(phone, s("nickname")?.ifBlank { null }, s("avatar"))
        user[p + "Openid"] = text("openid"); user[p + "Nickname"] = s("nickname").orEmpty()
        Db.login(user, old == null)
    }
    on("/member/info/addPwd") {
        val u = me
        val password = text("password")
        if (password.length !in 6..20) fail("密码长度应为6-20位")
        if (!Db.wasChecked(u.s("phone"), 4)) fail("请先验证手机号")
        u["password"] = sha(password); true
    }
    on("/member/info/resetPwd") {
        val user = Db.userByPhone(text("phone")) ?: fail("该手机号未注册", 991)
        Db.useCode(s("phone"), s("code"), 2)
        if (text("password").length !in 6..20) fail("密码长度应为6-20位")
        user["password"] = sha(text("password")); true
    }
    on("/member/login/currentUserInfo") { Db.userInfo(me) }
    on("/member/info/updateUserInfo") {
        val u = me
        s("nickname")?.let { name ->
            if (!name.matches(Regex("^[0-9A-Za-z\u4e00-\u9fa5]{2,16}$"))) fail("用户昵称不符合规则")
            if (Db["users"].any { it !== u && it.s("nickname") == name }) fail("该昵称已被使用")
            u["nickname"] = name
        }
        s("personalSign")?.let { if (it.length > 50) fail("个人签名不能超过50字"); u["personalSign"] = it }
        s("avatar")?.let { u["avatar"] = it }
        s("backgroundImg")?.let { u["backgroundImg"] = it }
        i("communityAgreeStatus")?.let { u["communityAgreeStatus"] = it.toLong() }
        true
    }
    on("/member/info/accountSecurity") {
        val u = me
        obj("apple" to false, "isVerified" to (u["realName"] != null), "password" to (u["password"] != null), "phone" to u.s("phone"),
            "qq" to (u["qqOpenid"] != null), "qqNickname" to u.s("qqNickname"), "wx" to (u["wxOpenid"] != null), "wxNickname" to u.s("wxNickname"))
    }
    on("/member/info/bind") {
        val p = platform()
        text("accessToken")
        if (Db["users"].any { it.s(p + "Openid") == text("openid") }) fail("该账号已绑定其他用户")
        if (me[p + "Openid"] != null) fail("请先解除当前绑定")
        me[p + "Openid"] = text("openid"); me[p + "Nickname"] = me.s("nickname"); true
    }
    on("/member/info/unbind") {
        val p = platform()
        if (me.remove(p + "Openid") == null) fail("尚未绑定")
        me.remove(p + "Nickname"); true
    }
    on("/member/info/bindPhone") {
        val u = me
        val phone = text("phone")
        if (u["phone"] != null && !Db.wasChecked(u.s("phone"), 5)) fail("请先验证原手机号")
        if (Db.userByPhone(phone) != null) fail("该手机号已被使用")
        Db.useCode(phone, s("code"), 3)
        u["phone"] = phone; true
    }
    on("/member/login/delAccountNumber") {
        val u = me
        if (s("phone") != u.s("phone")) fail("手机号有误")
        Db.useCode(s("phone"), s("code"), 6)
        Db["users"].remove(u)
        Db.tokens.values.removeAll { it == u.l("id") }
        true
    }
    on("/member/info/getRealName") {
        val u = me
        val name = u["realName"] as String? ?: fail("尚未实名认证", 2002)
        obj("avatar" to u.s("avatar"), "name" to "*" + name.drop(1),
            "idCardNumber" to u.s("idCardNumber").let { it.take(3) + "*".repeat(11) + it.takeLast(4) })
    }
    on("/member/info/getCompleteRealName") { me["realName"] as String? ?: fail("尚未实名认证", 2002) }
    on("/member/info/verified") {
        val u = me
        if (u["realName"] != null) fail("已完成实名认证")
        val name = text("name")
        if (!name.matches(Regex("^[A-Za-z\u4e00-\u9fa5·]{1,20}$")) || !idCardValid(text("idCardNumber"))) fail("身份信息校验失败")
        if (Db["users"].any { it.s("idCardNumber").equals(s("idCardNumber"), true) }) fail("该身份证已被认证")
        u["realName"] = name; u["idCardNumber"] = text("idCardNumber").uppercase(); true
    }
    on("/member/info/user") {
        val uid = l("userId")
        val name = s("nickname")
        if (uid == null && name == null) fail("缺少参数")
        val u = Db["users"].firstOrNull { (uid == null || it.l("id") == uid) && (name == null || it.s("nickname") == name) }
            ?: fail("用户不存在", 991)
        obj("userId" to u.l("id"), "nickname" to u.s("nickname"), "avatar" to u.s("avatar"))
    }
    on("/member/info/homePage") {
        val u = Db.user(id()) ?: fail("用户不存在", 991)
        val id = u.l("id")
        val status = followStatus(uid, id)
        val nft = Db.product(u["creatorNftId"] as Long?)
        obj("id" to id, "userId" to id, "avatar" to u.s("avatar"), "nickname" to u.s("nickname"), "personalSign" to u.s("personalSign"),
            "backgroundImg" to u.s("backgroundImg"), "followStatus" to status, "isFollowed" to (status > 0),
            "isMutualFollowed" to (status == 2), "isMySelf" to (uid == id), "isCreator" to (nft != null),
            "creatorNftId" to (nft?.l("id") ?: 0), "creatorNftName" to nft?.s("name").orEmpty(),
            "totalLikes" to Db["posts"].filter { it.l("userId") == id && !it.b("deleted") }.sumOf { it.ids("likes").size },
            "followNum" to u.ids("following").size, "fansNum" to Db["users"].count { id in it.ids("following") })
    }
    on("/member/follow/payAttention") {
        val other = Db.user(id()) ?: fail("用户不存在", 991)
        if (other.l("id") == myId) fail("不能关注自己")
        me.ids("following").apply { if (other.l("id") !in this) add(other.l("id")) }; true
    }
    on("/member/follow/cancelFollow") { me.ids("following").remove(id()); true }
    on("/member/follow/userFollowInfo") {
        val m = myId
        val list = if (i("type") == 2) Db["users"].filter { m in it.ids("following") } else me.ids("following").mapNotNull { Db.user(it) }
        page(list.filter { u -> s("keyword").let { it.isNullOrBlank() || u.s("nickname").contains(it) } }
            .map { obj("userId" to it.l("id"), "avatar" to it.s("avatar"), "nickname" to it.s("nickname"), "followStatus" to followStatus(m, it.l("id"))) })
    }
    on("/member/oss/getAliyunUploadSign") {
        val token = Db.hex(16).also { Db.stsTokens.add(it) }
        obj("accessKeyId" to "STS." + Db.hex(8), "accessKeySecret" to Db.hex(16), "securityToken" to token,
            "bucketName" to "zone", "endpoint" to "http://${Backend.OSS_HOST}", "domain" to "http://${Backend.OSS_HOST}/",
            "environmentPrefix" to "dev", "date" to Db.day(pattern = "yyyyMMdd"), "fileDirectory" to "app/$myId",
            "fileName" to Db.hex(12), "expiration" to Db.day(Db.now() + 3_600_000, "yyyy-MM-dd'T'HH:mm:ss'Z'"),
            "fileSize" to 20_971_520L, "imageSize" to 10_485_760L, "movieSize" to 209_715_200L, "movieTime" to 300)
    }
    on("/tools/appMsg/unreadNum") { unread(me).let { it.first + it.second } }
    on("/tools/appMsg/myMsg") {
        val (sys, community) = unread(me)
        val last = systemNotices(myId).firstOrNull()
        listOf(obj("type" to 1, "title" to "系统通知", "num" to sys, "content" to last?.s("msg"), "time" to last?.l("sendTime")),
            obj("type" to 2, "title" to "社区通知", "num" to community))
    }
    on("/tools/appMsg/page") {
        page(systemNotices(myId)).also { p ->
            @Suppress("UNCHECKED_CAST")
            (p["records"] as List<Obj>).forEach { n -> me.ids("read").apply { if (n.l("id") !in this) add(n.l("id")) } }
        }
    }
    on("/tools/appMsg/daoNotice") {
        page(Db["communityNotices"].filter { it.l("uid") == myId }.sortedByDescending { it.l("createTime") }).also { p ->
            @Suppress("UNCHECKED_CAST")
            p["records"] = (p["records"] as List<Obj>).map { it["read"] = true; communityNotice(it) }
        }
    }
    on("/member/userCredit/collectAmber") {
        val u = me
        val signed = u.s("lastSign")
        val current = signed == Db.day() || signed == Db.day(Db.now() - 86_400_000)
        obj("credit" to u.l("credit"), "credits" to Db.config["signCredits"], "days" to if (current) u.l("signDays") else 0,
            "signOpen" to Db.config.b("signOpen"), "isSignInToday" to (signed == Db.day()))
    }
    on("/member/userCredit/signIn") {
        val u = me
        if (!Db.config.b("signOpen")) fail("签到已关闭")
        if (u.s("lastSign") == Db.day()) fail("今日已签到")
        val days = if (u.s("lastSign") == Db.day(Db.now() - 86_400_000)) u.l("signDays") % 7 + 1 else 1
        @Suppress("UNCHECKED_CAST")
        val reward = (Db.config["signCredits"] as List<Long>)[days.toInt() - 1]
        u["signDays"] = days; u["lastSign"] = Db.day()
        credit(u, reward, 0, "签到"); true
    }
    on("/member/userCredit/amberRecord") { page(Db["amberRecords"].filter { it.l("uid") == myId }.sortedByDescending { it.l("id") }) }
    on("/member/userCredit/browseReward") { val u = Db.user(uid); page(Db["prizes"].map { prize(it, u) }) }
    on("/member/userCredit/myReward") { val u = me; page(Db["prizes"].filter { u.l("id") in it.ids("owners") }.map { prize(it, u) }) }
    on("/member/userCredit/detail") { prize(Db.need("prizes", id(), "奖品"), Db.user(uid)) }
    on("/member/userCredit/exchange") {
        val u = me
        val p = Db.need("prizes", id(), "奖品")
        if (p.i("type") == 1 && u.l("id") in p.ids("owners")) fail("您已兑换过该奖励")
        if (p.l("stock") <= 0) fail("奖品库存不足")
        if (u.l("credit") < p.l("needCredit")) fail("虎珀不足")
        p["stock"] = p.l("stock") - 1
        p.ids("owners").add(u.l("id"))
        credit(u, -p.l("needCredit"), 11, p.s("name"))
        if (p.i("type") == 0) Db.grantNft(u.l("id"), p.l("nftId"), 2)
        true
    }
}
