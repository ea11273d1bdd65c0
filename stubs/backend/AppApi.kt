// Part of the backend stand-in (see Backend.kt): the endpoints of AppService (SMS codes, app
// config and version, ads, audit-mode news, market switch).
package backend

internal fun appRoutes() {
    on("/member/sms/sendVerificationCode") { Db.sendCode(text("phone"), i("type") ?: 0); true }
    on("/member/sms/verificationCode") { Db.useCode(text("phone"), s("code"), i("type") ?: 0, keep = true); true }
    on("/tools/versionLog/newVersion") {
        val v = Db.config["latestVersion"] as Obj
        val client = header("version-code")?.toLongOrNull() ?: 0
        val behind = client < v.l("versionCode")
        obj("id" to v.l("id"), "type" to 1, "updateDesc" to v.s("updateDesc"), "updateUrl" to v.s("updateUrl"),
            "version" to v.s("version"), "gameDownloadEnabled" to false,
            "updateStatus" to if (!behind) 0 else if (client < v.l("forceBelow")) 2 else 1,
            // The app reads a negative versionCode as "a newer version exists"
            "versionCode" to if (behind) -v.l("versionCode") else v.l("versionCode"))
    }
    on("/tools/auditingConfig/auditInfo") {
        @Suppress("UNCHECKED_CAST")
        val rule = (Db.config["audit"] as List<Obj>).firstOrNull { it.s("channel") == s("channel") && it.s("version") == s("version") }
        obj("isAudit" to (rule?.b("isAudit") ?: false), "isGreyScreen" to (rule?.b("isGreyScreen") ?: false))
    }
    on("/tools/advert/get") { Db["ads"].filter { it.i("advertType") == i("advertType") } }
    on("/tools/advert/click") {
        val ad = Db.need("ads", id(), "广告")
        ad["clicks"] = ad.l("clicks") + 1
        true
    }
    on("/tools/advert/getNewList") {
        page(Db["news"].filter { n -> s("keyword").let { it == null || n.s("title").contains(it) } }.sortedByDescending { it.l("createTime") })
    }
    on("/commodity/market/isOpen") { Db.config.b("marketOpen") }
}
