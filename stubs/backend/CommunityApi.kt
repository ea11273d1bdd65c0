// Part of the backend stand-in (see Backend.kt): the endpoints of CommunityService (DAOs, their
// reviews, posts with likes, reactions, comments, pins and reports, long-article drafts, proposals
// and votes, the sale calendar).
package backend

private const val DAY = 86_400_000L

private fun dao(id: Long?) = Db.need("daos", id, "DAO")
private fun Req.ownDao(id: Long?) = dao(id).also { if (it.l("userId") != myId) fail("只有DAO创建者可以操作") }
private fun Req.post(id: Long? = id()) = Db.find("posts", id)?.takeUnless { it.b("deleted") } ?: fail("该主题已被删除", 991)
private fun toggle(list: MutableList<Long>, id: Long, on: Boolean = id !in list) { list.remove(id); if (on) list.add(id) }
private fun nick(uid: Long?) = Db.user(uid)?.s("nickname").orEmpty()
private fun face(uid: Long?) = Db.user(uid)?.s("avatar").orEmpty()

internal fun daoOut(d: Obj, uid: Long?): Obj {
    val members = d.ids("members")
    val grades = Db["reviews"].filter { it.l("daoId") == d.l("id") }.map { it.l("grade") }
    return d.with("daoId" to d.l("id"), "createName" to nick(d.l("userId")),
        "daoLabel" to Db.find("labels", d.l("labelId"))?.s("name").orEmpty(),
        "grade" to if (grades.isEmpty()) 0.0 else Math.round(grades.average() * 10) / 10.0, "gradeNum" to grades.size,
        "joinNum" to members.size, "joinStatus" to if (uid in members) 1 else 0, "likeNum" to d.ids("likes").size,
        "likeStatus" to if (uid in d.ids("likes")) 1 else 0,
        "users" to members.take(5).map { obj("userId" to it, "avatar" to face(it), "nickname" to nick(it)) })
}

private fun emojis(list: List<Obj>) = list.groupBy { it.s("emojiCode") }
    .map { (code, same) -> obj("id" to same.first().l("id"), "emojiCode" to code, "emojiNum" to same.size) }

internal fun postOut(p: Obj, uid: Long?): Obj {
    val dao = Db.find("daos", p.l("daoId"))
    val reactions = Db["emojis"].filter { it.l("postId") == p.l("id") }
    val all = emojis(reactions)
    return p.with("themeId" to p.l("id"), "daoName" to dao?.s("daoName").orEmpty(), "daoUserId" to (dao?.l("userId") ?: 0),
        "daoType" to (dao?.l("daoType") ?: 0), "joinStatus" to if (dao != null && uid in dao.ids("members")) 1 else 0,
        "joinType" to (dao?.l("joinType") ?: 0), "userProperties" to if (dao?.l("userId") == p.l("userId")) 1 else 0,
        "followStatus" to if (followStatus(uid, p.l("userId")) > 0) 1 else 0, "avatar" to face(p.l("userId")),
        "nickname" to nick(p.l("userId")), "likeStatus" to if (uid in p.ids("likes")) 1 else 0, "likeNum" to p.ids("likes").size,
        "commentNum" to Db["comments"].count { it.l("postId") == p.l("id") && !it.b("deleted") },
        "emojiListVo" to obj("emojiLikeVos" to all, "myLikeInfo" to reactions.filter { it.l("userId") == uid }.map { mine ->
            obj("id" to mine.l("id"), "emojiCode" to mine.s("emojiCode"), "emojiNum" to (all.first { it.s("emojiCode") == mine.s("emojiCode") }["emojiNum"]))
        }))
}

private fun posts(uid: Long?, keep: (Obj) -> Boolean) =
    Db["posts"].filter { !it.b("deleted") && keep(it) }.sortedByDescending { it.l("releaseTime") }.map { postOut(it, uid) }

private fun commentOut(c: Obj, uid: Long?, allReplies: Boolean): Obj {
    val author = Db.find("posts", c.l("postId"))?.l("userId")
    val replies = Db["comments"].filter { it.l("parentId") == c.l("id") && !it.b("deleted") }
    val target = Db.find("comments", c["replyToId"] as Long?)
    return obj("id" to c.l("id"), "comment" to c.s("comment"), "createTime" to c.l("createTime"), "userId" to c.l("userId"),
        "nickname" to nick(c.l("userId")), "avatar" to face(c.l("userId")), "isAuthor" to if (c.l("userId") == author) 1 else 0,
        "likeNum" to c.ids("likes").size, "likeStatus" to if (uid in c.ids("likes")) 1 else 0, "secondCommentNum" to replies.size,
        "secondCommentInfos" to (if (allReplies) replies else replies.take(2)).map { commentOut(it, uid, false) },
        "secondCommentId" to if (c["parentId"] != null) c.l("id") else 0, "replayIsAuthor" to if (target != null && target.l("userId") == author) 1 else 0,
        "replayUserId" to (target?.l("userId") ?: 0), "replayNickName" to nick(target?.l("userId")))
}

private fun reviewComment(c: Obj, review: Obj, uid: Long?) = obj("id" to c.l("id"), "content" to c.s("content"),
    "createTime" to c.l("createTime"), "userId" to c.l("userId"), "avatar" to face(c.l("userId")), "nickname" to nick(c.l("userId")),
    "isAuthor" to if (c.l("userId") == review.l("userId")) 1 else 0, "likeNum" to c.ids("likes").size,
    "likeStatus" to if (uid in c.ids("likes")) 1 else 0)

private fun reviewOut(r: Obj, uid: Long?): Obj {
    val comments = Db["reviewComments"].filter { it.l("reviewId") == r.l("id") }.map { reviewComment(it, r, uid).with("createTime" to Db.day(it.l("createTime"), "yyyy-MM-dd HH:mm")) }
    return r.with("avatar" to face(r.l("userId")), "nickname" to nick(r.l("userId")), "likeNum" to r.ids("likes").size,
        "belittleNum" to r.ids("dislikes").size, "commentNum" to comments.size,
        "likeStatus" to when (uid) { in r.ids("likes") -> 1; in r.ids("dislikes") -> 2; else -> 0 },
        "secondCommInfos" to comments.take(2), "secondComments" to comments)
}

private fun review(daoId: Long?, id: Long?) = Db.find("reviews", id)?.takeIf { it.l("daoId") == daoId } ?: fail("评价不存在", 991)

private fun proposalOut(p: Obj, uid: Long?): Obj {
    val nft = Db.product(dao(p.l("daoId"))["nftId"] as Long?)
    val votes = Db["votes"].filter { it.l("proposalId") == p.l("id") }
    fun sum(result: Boolean, who: Long? = null) = votes.filter { it["result"] == result && (who == null || it.l("uid") == who) }.sumOf { it.l("num") }
    val voting = Db.now() < p.l("voteBeginTime") + p.l("votingCycle") * DAY
    return p.with("nickname" to nick(p.l("userId")), "avatar" to face(p.l("userId")), "chainStatus" to 1, "nftName" to nft?.s("name"),
        "nftNum" to (uid?.let { votingNfts(dao(p.l("daoId")), it).size } ?: 0), "favorNum" to sum(true), "opposeNum" to sum(false),
        "proposalStatus" to if (voting) 0 else if (sum(true) > sum(false)) 1 else 2,
        "userFavorNum" to (uid?.let { sum(true, it) } ?: 0), "userOpposeNum" to (uid?.let { sum(false, it) } ?: 0))
}

/** The DAO's pass NFTs the user holds that no running vote has locked. */
private fun votingNfts(d: Obj, uid: Long) = Db.items(uid).filter { it.l("nftId") == d.l("nftId") && d["nftId"] != null && Db.free(it) }

private fun calendarOut(c: Obj, uid: Long?): Obj {
    val dao = Db.find("daos", c.l("communityId"))
    return c.with("isPreOrder" to (uid in c.ids("preOrders")), "preOrderNum" to c.ids("preOrders").size,
        "isFollow" to (uid in c.ids("follows")), "followNum" to c.ids("follows").size,
        "communityIcon" to dao?.s("daoLogo").orEmpty(), "communityName" to dao?.s("daoName").orEmpty())
}

internal fun communityRoutes() {
    on("/community/daoInfo/getList") {
        page(Db["daos"].filter { d -> (i("daoType") == null || d.i("daoType") == i("daoType")) && s("keyword").let { it.isNullOrBlank() || d.s("daoName").contains(it) } }
            .sortedByDescending { it.ids("members").size }.map { daoOut(it, uid) })
    }
    on("/community/daoUser/getList") { val m = myId; page(Db["daos"].filter { m in it.ids("members") }.map { daoOut(it, m) }) }
    on("/community/daoInfo/getUserDaoList") { page(Db["daos"].filter { l("userId") in it.ids("members") }.map { daoOut(it, uid) }) }
    on("/community/daoLabel/getList") { Db["labels"] }
    on("/community/daoInfo/isNameExist") {
        if (Db["daos"].any { it.s("daoName") == text("daoName") }) fail("该DAO名称已存在")
        false
    }
    on("/community/daoInfo/add") {
        val u = me
        val name = text("daoName")
        if (name.length > 10) fail("DAO名称不能超过10个字")
        if (Db["daos"].any { it.s("daoName") == name }) fail("该DAO名称已存在")
        val joinType = i("joinType") ?: 0
        val nftId = when (joinType) {
            0 -> null
            1 -> {
                val count = i("issueNum")?.takeIf { it in 1..99999 } ?: fail("发行数量有误")
                val nft = Db.add("products", "name" to text("nftName"), "url" to text("daoLogo"), "videoCover" to "", "planeType" to 0,
                    "nftType" to 4, "publishNum" to count, "stock" to 0, "price" to 0.0, "creator" to u.s("nickname"), "creatorId" to u.l("id"),
                    "issuer" to u.s("nickname"), "commodityNo" to "DAO" + Db.nextId(), "chainType" to "联盟链", "contractStandard" to "ERC-721",
                    "ddcId" to Db.hex(8), "listed" to false)
                repeat(count) { Db.grantNft(u.l("id"), nft.l("id"), -1) }
                nft.l("id")
            }
            2 -> l("nftId")?.takeIf { id -> Db.items(u.l("id")).any { it.l("nftId") == id } } ?: fail("请选择您持有的NFT")
            else -> fail("加入方式有误")
        }
        Db.add("daos", "daoName" to name, "daoLogo" to text("daoLogo"), "daoIntro" to "", "daoType" to (i("daoType") ?: 1), "labelId" to 1L,
            "userId" to u.l("id"), "joinType" to joinType, "nftId" to nftId, "members" to mutableListOf(u.l("id")), "likes" to mutableListOf<Long>()).l("id")
    }
    on("/community/daoInfo/get") { daoOut(dao(id()), uid) }
    on("/community/daoInfo/getEditInfo") {
        val d = ownDao(id())
        obj("daoId" to d.l("id"), "daoName" to d.s("daoName"), "daoIntro" to d.s("daoIntro"), "labelId" to d.l("labelId"),
            "daoLabel" to Db.find("labels", d.l("labelId"))?.s("name"), "daoLogo" to d.s("daoLogo"))
    }
    on("/community/daoInfo/edit") {
        val d = ownDao(id("daoId"))
        if (text("daoIntro").length > 500) fail("DAO简介不能超过500字")
        Db.find("labels", id("labelId")) ?: fail("标签不存在")
        d["daoIntro"] = text("daoIntro"); d["labelId"] = id("labelId"); d["daoLogo"] = text("daoLogo"); true
    }
    on("/community/daoInfo/joinDao") {
        val d = dao(id())
        val m = myId
        if (m in d.ids("members")) fail("您已加入该DAO")
        if (d.i("joinType") != 0 && Db.items(m).none { it.l("nftId") == d.l("nftId") }) fail("加入该DAO需持有【${Db.product(d.l("nftId"))?.s("name")}】")
        d.ids("members").add(m); true
    }
    on("/community/daoInfo/exitDao") {
        val d = dao(id())
        if (d.l("userId") == myId) fail("DAO创建者不能退出DAO")
        if (!d.ids("members").remove(myId)) fail("您尚未加入该DAO"); true
    }
    on("/community/daoInfo/updateLike") { toggle(dao(id()).ids("likes"), myId); true }

    on("/community/daoGradeComment/gradeData") {
        val id = dao(id("daoId")).l("id")
        val grades = Db["reviews"].filter { it.l("daoId") == id }.map { it.i("grade") }
        val stars = (1..5).map { s -> grades.count { it == s } }
        obj("daoGrade" to if (grades.isEmpty()) 0.0 else Math.round(grades.average() * 10) / 10.0, "daoSumGrade" to grades.sum(),
            "daoGradeNum" to grades.size, "daoCommentNum" to Db["reviewComments"].count { it.l("daoId") == id },
            "daoSumStarGrade" to grades.sum(), "oneStarNum" to stars[0], "twoStarNum" to stars[1], "threeStarNum" to stars[2],
            "fourStarNum" to stars[3], "fiveStarNum" to stars[4])
    }
    on("/community/daoGradeComment/detail") { reviewOut(review(l("daoId"), l("firstGradeId")), uid) }
    on("/community/daoGradeComment/myGrade") {
        val m = myId
        reviewOut(Db["reviews"].firstOrNull { it.l("daoId") == l("daoId") && it.l("userId") == m } ?: fail("您还没有评价", 991), m)
    }
    on("/community/daoGradeComment/likeUser") {
        val r = Db.need("reviews", id(), "评价")
        obj("belittleNum" to r.ids("dislikes").size, "likeNum" to r.ids("likes").size,
            "userInfo" to r.ids("likes").map { obj("avatar" to face(it), "userId" to it) })
    }
    on("/community/daoGradeComment/page") {
        val list = Db["reviews"].filter { it.l("daoId") == l("daoId") }.map { reviewOut(it, uid) }
        page(if (i("selType") == 2) list.sortedByDescending { it.l("likeNum") } else list.sortedByDescending { it.l("createTime") })
    }
    on("/community/daoGradeComment/gradeSecond/page") {
        val r = review(l("daoId"), l("firstGradeId"))
        page(Db["reviewComments"].filter { it.l("reviewId") == r.l("id") }.sortedByDescending { it.l("id") }.map { reviewComment(it, r, uid) })
    }
    on("/community/daoGradeComment/addSecondComment") {
        val r = review(l("daoId"), l("firstGradeId"))
        if (text("content").length > 500) fail("回复不能超过500字")
        Db.add("reviewComments", "reviewId" to r.l("id"), "daoId" to r.l("daoId"), "userId" to myId, "content" to text("content"),
            "likes" to mutableListOf<Long>()); true
    }
    on("/community/daoGradeComment/likeGrade") {
        val r = review(l("daoId"), l("firstGradeId"))
        val m = myId
        val type = i("type") ?: 0
        val comment = l("secondCommentId")?.let { c -> Db["reviewComments"].firstOrNull { it.l("id") == c && it.l("reviewId") == r.l("id") } ?: fail("回复不存在", 991) }
        if (comment != null) toggle(comment.ids("likes"), m, type == 1)
        else { toggle(r.ids("likes"), m, type == 1); toggle(r.ids("dislikes"), m, type == 2) }
        true
    }
    on("/community/daoGradeComment/addGrade") {
        val d = dao(id("daoId"))
        val m = myId
        val grade = i("grade")?.takeIf { it in 1..5 } ?: fail("请选择评分")
        if ((s("content") ?: "").length > 1000) fail("评价不能超过1000字")
        if (Db["reviews"].any { it.l("daoId") == d.l("id") && it.l("userId") == m }) fail("您已评价过该DAO")
        Db.add("reviews", "daoId" to d.l("id"), "userId" to m, "grade" to grade, "content" to s("content").orEmpty(),
            "likes" to mutableListOf<Long>(), "dislikes" to mutableListOf<Long>()); true
    }

    on("/community/daoTheme/getUserThemeList") { page(posts(uid) { it.l("userId") == l("userId") }) }
    on("/community/daoTheme/getTopList") { posts(uid) { it.l("daoId") == l("id") && it.l("topWay") != 0L } }
    on("/community/daoTheme/getList") {
        val found = posts(uid) { p ->
            (l("daoId") == null || l("daoId") == 0L || p.l("daoId") == l("daoId")) &&
                s("keyword").let { it.isNullOrBlank() || p.s("title").contains(it) || p.s("content").contains(it) }
        }
        page(if (i("listType") == 0) found.sortedByDescending { it.l("likeNum") * 2 + it.l("commentNum") + it.l("viewNum") / 10 } else found)
    }
    on("/community/themeUser/getList") { val u = me; page(posts(u.l("id")) { it.l("userId") in u.ids("following") }) }
    on("/community/daoTheme/get") { post().also { it["viewNum"] = it.l("viewNum") + 1 }.let { postOut(it, uid) } }
    on("/community/daoTheme/add") {
        val u = me
        val daoId = l("daoId") ?: 0
        if (u.l("communityAgreeStatus") != 1L) fail("请先同意社区公约")
        if (daoId != 0L && u.l("id") !in (Db.find("daos", daoId) ?: fail("该DAO不存在", 991)).ids("members")) fail("您尚未加入该DAO", 991)
        if ((s("title") ?: "").length > 50) fail("标题不能超过50字")
        val type = i("themeType") ?: 0
        if (type == 0 && text("content").length > 1000) fail("内容不能超过1000字")
        if (type == 1 && s("title").isNullOrBlank()) fail("标题不可为空")
        if (s("imageUrl").orEmpty().split(",").count { it.isNotBlank() } > 9) fail("最多上传9张图片")
        Db.add("posts", "daoId" to daoId, "userId" to u.l("id"), "themeType" to type, "title" to s("title").orEmpty(),
            "content" to text("content"), "imageUrl" to s("imageUrl").orEmpty(), "videoUrl" to s("videoUrl").orEmpty(),
            "releaseTime" to Db.now(), "topWay" to 0, "shareNum" to 0, "viewNum" to 0, "likes" to mutableListOf<Long>()).l("id")
    }
    on("/community/daoTheme/share") { post().let { it["shareNum"] = it.l("shareNum") + 1 }; true }
    on("/community/daoTheme/updateLike") {
        val p = post()
        val m = myId
        toggle(p.ids("likes"), m)
        if (m in p.ids("likes")) Db.notify(p.l("userId"), m, 0, p)
        true
    }
    on("/community/daoTheme/delete") {
        val p = post()
        if (p.l("userId") != myId && Db.find("daos", p.l("daoId"))?.l("userId") != myId) fail("无权删除该主题")
        p["deleted"] = true; true
    }
    on("/community/daoTheme/settingTop") { post().also { ownDao(it.l("daoId")) }["topWay"] = 1; true }
    on("/community/daoTheme/cancelTop") { post().also { ownDao(it.l("daoId")) }["topWay"] = 0; true }

    on("/community/draft/list") { val m = myId; Db["drafts"].filter { it.l("uid") == m }.sortedByDescending { it.l("id") } }
    on("/community/draft/detail") { Db.find("drafts", id())?.takeIf { it.l("uid") == myId } ?: fail("草稿不存在", 991) }
    on("/community/draft/save") {
        val m = myId
        if ((s("title") ?: "").length > 50) fail("标题不能超过50字")
        val draft = l("id")?.let { id -> Db.find("drafts", id)?.takeIf { it.l("uid") == m } ?: fail("草稿不存在", 991) }
            ?: Db.add("drafts", "uid" to m, "type" to 0)
        draft["daoId"] = l("daoId") ?: 0L; draft["title"] = s("title").orEmpty(); draft["content"] = s("content").orEmpty()
        draft.l("id")
    }
    on("/community/draft/remove") {
        val m = myId
        if (!Db["drafts"].removeIf { it.l("id") == id() && it.l("uid") == m }) fail("草稿不存在", 991); true
    }

    on("/community/themeComment/commentInfos") {
        val p = post(l("themeId"))
        page(Db["comments"].filter { it.l("postId") == p.l("id") && it["parentId"] == null && !it.b("deleted") }
            .sortedByDescending { it.l("id") }.map { commentOut(it, uid, false) })
    }
    on("/community/themeComment/commentDetail") {
        commentOut(Db.find("comments", id())?.takeUnless { it.b("deleted") } ?: fail("该评论已被删除", 991), uid, true)
    }
    on("/community/themeComment/likeComment") {
        val c = Db.find("comments", id("commentId"))?.takeIf { it.l("postId") == l("themeId") && !it.b("deleted") } ?: fail("该评论已被删除", 991)
        val m = myId
        toggle(c.ids("likes"), m, i("type") == 1)
        if (i("type") == 1) Db.notify(c.l("userId"), m, 1, post(c.l("postId")), c)
        true
    }
    on("/community/themeComment/sendComment") {
        val p = post(l("themeId"))
        val m = myId
        val content = s("comment")?.trim().orEmpty()
        if (content.isEmpty()) fail("评论内容不能为空")
        if (content.length > 500) fail("评论不能超过500字")
        val first = l("firstCommentId")?.let { id -> Db["comments"].firstOrNull { it.l("id") == id && it.l("postId") == p.l("id") && it["parentId"] == null } ?: fail("该评论已被删除", 991) }
        val target = l("secondCommentId")?.let { id -> Db["comments"].firstOrNull { it.l("id") == id && it["parentId"] == first?.l("id") } ?: fail("该评论已被删除", 991) }
        val c = Db.add("comments", "postId" to p.l("id"), "userId" to m, "comment" to content, "parentId" to first?.l("id"),
            "replyToId" to target?.l("id"), "likes" to mutableListOf<Long>())
        if (first == null) Db.notify(p.l("userId"), m, 2, p, c) else Db.notify((target ?: first).l("userId"), m, 3, p, first, c)
        true
    }
    on("/community/complaint/submit") {
        post(l("relationId"))
        if (i("complaintType") !in 0..6) fail("请选择举报类型")
        if ((s("reason") ?: "").length > 500) fail("举报理由不能超过500字")
        Db.add("complaints", "uid" to myId, "complaintType" to i("complaintType"), "reason" to s("reason").orEmpty(), "relationId" to l("relationId")); true
    }
    on("/community/emoji/addEmoji") {
        val p = post(l("themeId"))
        val m = myId
        val code = text("emojiCode")
        if (Db["emojis"].any { it.l("postId") == p.l("id") && it.l("userId") == m && it.s("emojiCode") == code }) fail("您已使用过该表情")
        Db.add("emojis", "postId" to p.l("id"), "userId" to m, "emojiCode" to code); true
    }
    on("/community/emoji/delEmoji") {
        val m = myId
        if (!Db["emojis"].removeIf { it.l("id") == id() && it.l("userId") == m }) fail("表情不存在", 991); true
    }

    on("/community/proposal/page") { page(Db["proposals"].filter { it.l("daoId") == l("daoId") }.sortedByDescending { it.l("id") }.map { proposalOut(it, uid) }) }
    on("/community/proposal/detail") { proposalOut(Db.need("proposals", id(), "提案"), uid) }
    on("/community/proposal/getVoteNftInfo") {
        val d = dao(id("daoId"))
        obj("nftName" to Db.product(d["nftId"] as Long?)?.s("name").orEmpty(), "num" to votingNfts(d, myId).size)
    }
    on("/community/proposal/launch") {
        val d = dao(id("daoId"))
        val m = myId
        if (m !in d.ids("members")) fail("您尚未加入DAO，请先加入")
        if (votingNfts(d, m).isEmpty()) fail("您尚未持有未锁定的NFT")
        if (text("title").length > 50 || text("content").length > 1000) fail("标题或内容过长")
        Db.add("proposals", "daoId" to d.l("id"), "userId" to m, "title" to text("title"), "content" to text("content"),
            "voteBeginTime" to Db.now(), "votingCycle" to Db.config.l("votingDays"), "ddcId" to Db.hex(8), "txHash" to "0x" + Db.hex(32)); true
    }
    on("/community/proposal/vote") {
        val p = proposalOut(Db.need("proposals", id(), "提案"), uid)
        if (p.i("proposalStatus") != 0) fail("该提案已结束投票")
        val free = votingNfts(dao(p.l("daoId")), myId)
        val num = i("num")?.takeIf { it in 1..free.size } ?: fail("投票数量有误")
        free.take(num).forEach { it["lockedUntil"] = p.l("voteBeginTime") + p.l("votingCycle") * DAY }
        Db.add("votes", "proposalId" to p.l("id"), "uid" to myId, "num" to num, "result" to (body["result"] == true)); true
    }
    on("/community/proposal/vote/page") {
        page(Db["votes"].filter { it.l("proposalId") == l("proposalId") }.sortedByDescending { it.l("id") }
            .map { obj("avatar" to face(it.l("uid")), "nickname" to nick(it.l("uid")), "voteNum" to it.l("num"), "voteResult" to it.b("result")) })
    }

    on("/commodity/saleCalendar/list") {
        val date = text("time")
        Db["calendar"].filter { Db.day(it.l("saleTime")) == date }.sortedBy { it.l("saleTime") }
            .groupBy { Db.day(it.l("saleTime"), "HH:mm") }.map { (time, list) -> obj("time" to time, "list" to list.map { calendarOut(it, uid) }) }
    }
    on("/commodity/saleCalendar/detail") { calendarOut(Db.need("calendar", id(), "发售信息"), uid) }
    on("/commodity/saleCalendar/follow") { toggle(Db.need("calendar", id("saleCalendarId"), "发售信息").ids("follows"), myId, body["operator"] == true); true }
    on("/commodity/saleCalendar/preOrder") {
        val c = Db.need("calendar", id("saleCalendarId"), "发售信息")
        if (c.l("saleTime") <= Db.now()) fail("该藏品已开售")
        toggle(c.ids("preOrders"), myId, body["operator"] == true); true
    }
}
