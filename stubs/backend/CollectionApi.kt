// Part of the backend stand-in (see Backend.kt): the endpoints of CollectionService (collections
// and blind boxes on sale, pre-sale calendar, series, advancement plans, the showroom of owned
// items, transfers, unboxing, the resale market and consignments, redeem codes).
package backend

import kotlin.math.ceil

private fun buyers(goodsType: Int, id: Long) = Db["orders"]
    .filter { it.i("goodsType") == goodsType && it.l("goodsId") == id && it.i("orderStatus") == 1 }
    .sortedByDescending { it.l("payTime") }

private fun avatars(goodsType: Int, id: Long) = buyers(goodsType, id).mapNotNull { Db.user(it.l("uid"))?.s("avatar") }.distinct().take(5)
private fun seriesName(p: Obj?) = Db.find("series", p?.l("seriesId"))?.s("name").orEmpty()
private fun owns(uid: Long?, nftId: Long) = uid != null && Db.items(uid).any { it.l("nftId") == nftId }
private fun creator(p: Obj) = Db.user(p["creatorId"] as Long?)
private fun image(g: Obj) = if (g.i("planeType") in 1..2) g.s("videoCover") else g.s("url")

/** May the caller buy now: in the public sale, or in the early window with the qualification. */
internal fun buyable(g: Obj, uid: Long?, goodsType: Int, start: String, end: String) = g.l("stock") > 0 &&
    (Db.status(g) == 0 || Db.inPriorityWindow(g, start, end) && Db.priority(g, uid, goodsType) == 1)

internal fun productOut(p: Obj, uid: Long?): Obj = p.with("type" to 2, "status" to Db.status(p),
    "canBuy" to buyable(p, uid, 0, "priorityTimeStart", "priorityTimeEnd"), "isOwn" to owns(uid, p.l("id")),
    "hasPriorityQualification" to Db.priority(p, uid, 0), "purchaseRecord" to avatars(0, p.l("id")), "seriesName" to seriesName(p),
    "avatar" to creator(p)?.s("avatar").orEmpty(), "nickname" to p.s("creator"))

/** A blind box in the product list's shape (ProductResponse.type 1). */
private fun boxAsProduct(b: Obj, uid: Long?): Obj = obj("id" to b.l("id"), "type" to 1, "name" to b.s("boxName"),
    "url" to b.s("displayImg"), "videoCover" to "", "planeType" to 0, "commodityNo" to b.s("boxNo"), "introduce" to b.s("description"),
    "introduceImg" to b.s("introduceImg"), "width" to b.l("displayWidth"), "height" to b.l("displayHeight"), "creator" to b.s("nickname"),
    "issuer" to b.s("issuer"), "price" to b.f("price"), "publishNum" to b.l("publishNum"), "stock" to b.l("stock"),
    "sellBeginTime" to b.l("sellBeginTime"), "sellEndTime" to b.l("sellEndTime"), "status" to Db.status(b),
    "canBuy" to buyable(b, uid, 4, "priorityBeginTime", "priorityEndTime"), "isPriority" to b.b("isPriority"),
    "priorityTimeStart" to b.l("priorityBeginTime"), "priorityTimeEnd" to b.l("priorityEndTime"), "priorityNum" to b.l("priorityNum"),
    "hasPriorityQualification" to Db.priority(b, uid, 4), "purchaseRecord" to avatars(4, b.l("id")), "createTime" to b.l("createTime"))

@Suppress("UNCHECKED_CAST")
internal fun boxOut(b: Obj, uid: Long?): Obj = b.with("status" to Db.status(b),
    "canBuy" to buyable(b, uid, 4, "priorityBeginTime", "priorityEndTime"), "hasPriorityQualification" to Db.priority(b, uid, 4),
    "purchaseRecords" to avatars(4, b.l("id")),
    "contents" to (b["contents"] as List<Obj>).map { c ->
        val p = Db.product(c.l("commodityId"))!!
        obj("collectionNum" to c.l("collectionNum"), "commodityId" to p.l("id"), "commodityName" to p.s("name"),
            "displayImg" to image(p), "percentage" to c.s("percentage"), "type" to p.l("nftType"), "plane_type" to p.l("planeType"))
    })

private fun basicInfo(p: Obj, uid: Long?) = p.with("no" to p.s("commodityNo"), "createName" to p.s("creator"), "issueName" to p.s("issuer"),
    "issueTime" to p.l("createTime"), "saleNum" to p.l("minted"), "isCollect" to if (owns(uid, p.l("id"))) 1 else 0,
    "seriesName" to seriesName(p), "chainName" to p.s("chainType"), "contractName" to p.s("contractStandard"))

@Suppress("UNCHECKED_CAST")
internal fun advancedOut(a: Obj, uid: Long?): Obj {
    val p = Db.product(a.l("productId"))!!
    val now = Db.now()
    return a.with("planeType" to p.l("planeType"), "ntfId" to p.s("commodityNo"), "nftName" to p.s("name"), "createName" to p.s("creator"),
        "introduce" to p.s("introduce"), "introduceImg" to p.s("introduceImg"), "width" to p.l("width"), "height" to p.l("height"),
        "issueName" to p.s("issuer"), "no" to p.s("commodityNo"), "type" to p.l("nftType"), "url" to p.s("url"), "videoCover" to p.s("videoCover"),
        "status" to if (now < a.l("startTime")) 0 else if (now > a.l("endTime")) -1 else 1,
        "isCollect" to if (owns(uid, p.l("id"))) 1 else 0,
        "items" to (a["items"] as List<Obj>).map { m ->
            val n = Db.product(m.l("nftId"))!!
            m.with("nftName" to n.s("name"), "planeType" to n.l("planeType"), "type" to n.l("nftType"), "url" to n.s("url"),
                "videoCover" to n.s("videoCover"), "haveNum" to (uid?.let { u -> Db.items(u).count { it.l("nftId") == n.l("id") && Db.free(it) } } ?: 0))
        })
}

/** An owned item in MyCollectionItemResponse's shape. */
private fun itemOut(item: Obj): Obj {
    val g = Db.goods(item)
    val box = Db.isBox(item)
    val maker = if (box) null else creator(g)
    return obj("id" to item.l("id"), "createTime" to item.l("createTime"), "goodsId" to g.l("id"),
        "goodsSource" to item.l("goodsSource"), "url" to if (box) g.s("displayImg") else g.s("url"), "videoCover" to g.s("videoCover"),
        "planeType" to if (box) 3 else g.l("planeType"), "name" to if (box) g.s("boxName") else g.s("name"),
        "seriesName" to seriesName(g), "createName" to if (box) g.s("issuer") else g.s("creator"), "avatar" to maker?.s("avatar").orEmpty())
}

/** Null: everything; 0: collections only; 3: blind boxes only (MyCollectionPageRequest.planeType). */
private fun Req.mine() = Db.items(myId).filter { when (i("planeType")) { null -> true; 3 -> Db.isBox(it); else -> !Db.isBox(it) } }

private fun holder(item: Obj) = Db.user(item.l("uid"))?.s("nickname").orEmpty()
@Suppress("UNCHECKED_CAST")
private fun history(item: Obj) = item["history"] as List<Obj>

private fun ownItem(r: Req, id: Long): Obj = Db.find("items", id)?.takeIf { it.l("uid") == r.myId } ?: fail("藏品不存在", 991)

private fun marketOut(m: Obj): Obj {
    val item = Db.find("items", m.l("itemId"))!!
    val g = Db.goods(item)
    val seller = Db.user(m.l("sellerId"))
    val box = Db.isBox(item)
    return obj("id" to m.l("id"), "name" to if (box) g.s("boxName") else g.s("name"), "type" to if (box) 1 else 0,
        "planeType" to if (box) 0 else g.l("planeType"), "price" to m.f("price"), "relationId" to g.l("id"),
        "url" to if (box) g.s("displayImg") else g.s("url"), "videoCover" to g.s("videoCover"), "userId" to m.l("sellerId"),
        "avatar" to seller?.s("avatar"), "nickname" to seller?.s("nickname"))
}

@Suppress("UNCHECKED_CAST")
private fun hotKeywords() = Db.config["hotKeywords"] as Obj

internal fun collectionRoutes() {
    on("/commodity/commodity/page") {
        val all = Db["products"].filter { it.b("listed") }.map { productOut(it, uid) } + Db["boxes"].map { boxAsProduct(it, uid) }
        page(all.filter { p -> s("keyword").let { it.isNullOrBlank() || p.s("name").contains(it) } }.sortedByDescending { it.l("sellBeginTime") })
    }
    on("/commodity/commodity/preSale") {
        val soon = Db["products"].filter { it.b("listed") }.map { productOut(it, uid) } + Db["boxes"].map { boxAsProduct(it, uid) }
        page(soon.filter { it.l("sellBeginTime") > Db.now() }.groupBy { it.l("sellBeginTime") }.toSortedMap()
            .map { (time, list) -> obj("sellBeginTime" to time, "commodityVos" to list) })
    }
    on("/commodity/commodity/detail") { productOut(Db.need("products", id(), "藏品"), uid) }
    on("/commodity/blindBox/detail") { boxOut(Db.need("boxes", id(), "盲盒"), uid) }
    on("/commodity/advanced/getNft") { basicInfo(Db.need("products", id(), "藏品"), uid) }
    on("/commodity/advanced/pages") { page(Db["advanced"].sortedByDescending { it.l("startTime") }.map { advancedOut(it, uid) }) }
    on("/commodity/advanced/get") { advancedOut(Db.need("advanced", id(), "进阶方案"), uid) }
    on("/commodity/nftSeries/page") {
        val series = Db.need("series", id("seriesId"), "系列")
        val nfts = Db["products"].filter { it.l("seriesId") == series.l("id") }
        series.with("nftNum" to nfts.size, "nftInfos" to nfts.map { p ->
            obj("avatar" to creator(p)?.s("avatar"), "id" to p.l("id"), "isCollect" to if (owns(uid, p.l("id"))) 1 else 0,
                "name" to p.s("name"), "nftJumpType" to if (p.b("listed")) 2 else 1, "userName" to p.s("creator"),
                "planeType" to p.l("planeType"), "price" to p.f("price"), "publishNum" to p.l("publishNum"), "url" to p.s("url"),
                "videoCover" to p.s("videoCover"))
        })
    }
    on("/payment/collect/getBuyList") {
        page(buyers(if (i("source") == 4) 4 else 0, id("goodsId")).map { o ->
            val u = Db.user(o.l("uid"))
            obj("avatar" to u?.s("avatar"), "nickname" to u?.s("nickname"), "createTime" to o.l("payTime"))
        })
    }
    on("/payment/collect/get") {
        val u = me
        val items = Db.items(u.l("id"))
        obj("amount" to items.count { !Db.isBox(it) }, "boxNum" to items.count { Db.isBox(it) }, "collectNo" to "No.%06d".format(u.l("id")),
            "coverUrl" to (items.lastOrNull { !Db.isBox(it) }?.let { image(Db.goods(it)) } ?: u.s("avatar")), "name" to u.s("nickname") + "的展馆")
    }
    on("/payment/collectItem/getGroupList") {
        page(mine().groupBy { Db.goods(it) }.map { (g, list) ->
            val box = Db.isBox(list[0])
            obj("id" to g.l("id"), "imageUrl" to if (box) g.s("displayImg") else image(g), "name" to if (box) g.s("boxName") else g.s("name"),
                "number" to list.size, "planeType" to if (box) 3 else g.l("planeType"), "seriesName" to seriesName(g),
                "createName" to if (box) g.s("issuer") else g.s("creator"), "avatar" to (if (box) null else creator(g))?.s("avatar"))
        })
    }
    on("/payment/collect/getList") {
        page(mine().filter { l("id") == null || Db.goods(it).l("id") == l("id") }.sortedByDescending { it.l("createTime") }.map { itemOut(it) })
    }
    on("/payment/collect/getDetail") {
        val item = ownItem(this, id())
        if (Db.isBox(item)) fail("藏品不存在", 991)
        val p = Db.goods(item)
        obj("id" to item.l("id"), "nftId" to p.l("id"), "chainType" to 1, "collectCode" to item.s("collectCode"),
            "collectName" to holder(item), "collectTime" to history(item).last().l("time"), "createName" to p.s("creator"),
            "url" to p.s("url"), "videoCover" to p.s("videoCover"), "issueName" to p.s("issuer"), "issueTime" to p.l("createTime"),
            "name" to p.s("name"), "planeType" to p.l("planeType"), "token" to history(item).last().s("token"),
            "isDraw" to if (p["watermark"] != null) 1 else 0, "seriesId" to p.l("seriesId"), "seriesName" to seriesName(p))
    }
    on("/commodity/nftInfo/getFontInfo") { Db.need("products", id(), "藏品")["watermark"] ?: fail("该藏品没有文字水印", 991) }
    on("/payment/collect/getFlowInfo") {
        val item = ownItem(this, id())
        val p = Db.goods(item)
        obj("name" to p.s("name"), "chainType" to 1, "collectName" to holder(item), "createName" to p.s("creator"),
            "introduce" to p.s("introduce"), "issueName" to p.s("issuer"),
            "items" to history(item).map { h ->
                obj("collectName" to Db.user(h.l("uid"))?.s("nickname"), "collectTime" to h.l("time"), "token" to h.s("token"), "source" to h.l("source"))
            })
    }
    on("/payment/collectItem/getTransferNum") {
        val kind = if (i("type") == 1) "boxId" else "nftId"
        Db.items(myId).count { it[kind] == l("id") && Db.free(it) }
    }
    on("/payment/collectItem/transfer") {
        val from = me
        val kind = if (i("type") == 1) "boxId" else "nftId"
        val name = s("nickname")?.ifBlank { null }
        val to = Db["users"].firstOrNull { u -> (l("toUserId") == null || u.l("id") == l("toUserId")) && (name == null || u.s("nickname") == name) }
            ?.takeIf { l("toUserId") != null || name != null } ?: fail("用户不存在", 991)
        if (to === from) fail("不能转赠给自己")
        val free = Db.items(from.l("id")).filter { it[kind] == l("id") && Db.free(it) }
        @Suppress("UNCHECKED_CAST")
        val chosen = (body["collectItemIds"] as List<Any?>?)?.let { ids -> free.filter { it.l("id") in ids.map { (it as Number).toLong() } } }
            ?: free.take(i("number") ?: 1)
        val wanted = (body["collectItemIds"] as List<*>?)?.size ?: i("number") ?: 1
        if (wanted <= 0 || chosen.size < wanted) fail("转赠数量有误")
        for (item in chosen) {
            Db.moveItem(item, to.l("id"), 1)
            Db.add("transfers", "fromId" to from.l("id"), "toId" to to.l("id"), "itemId" to item.l("id"), "token" to history(item).last().s("token"))
        }
        true
    }
    on("/payment/collect/getTransfers") {
        val m = myId
        val given = i("queryType") != 1
        page(Db["transfers"].filter { (if (given) it.l("fromId") else it.l("toId")) == m }.sortedByDescending { it.l("id") }.map { t ->
            val other = Db.user(if (given) t.l("toId") else t.l("fromId"))
            val g = Db.find("items", t.l("itemId"))?.let { Db.goods(it) }
            obj("createTime" to t.l("createTime"), "id" to t.l("id"), "imageUrl" to (g?.s("url")?.ifBlank { null } ?: g?.s("displayImg")),
                "name" to (g?.s("name")?.ifBlank { null } ?: g?.s("boxName")), "nickname" to other?.s("nickname"),
                "token" to t.s("token"), "userId" to (other?.l("id") ?: 0))
        })
    }
    on("/payment/collectItem/openBox") {
        val u = me
        val box = Db.need("boxes", id("boxId"), "盲盒")
        val boxes = Db.items(u.l("id")).filter { it.l("boxId") == box.l("id") && Db.free(it) }
        if (boxes.isEmpty()) fail("没有可开启的盲盒")
        val opened = if (i("openNum") == 1) boxes else boxes.take(1)
        @Suppress("UNCHECKED_CAST")
        val pool = (box["contents"] as List<Obj>)
        val got = opened.map { item ->
            // A draw weighted by what is left of each content
            val left = pool.filter { it.l("collectionNum") > 0 }.ifEmpty { fail("盲盒内容已抽完") }
            var ticket = Db.draws.nextLong(left.sumOf { it.l("collectionNum") })
            val c = left.first { ticket -= it.l("collectionNum"); ticket < 0 }
            c["collectionNum"] = c.l("collectionNum") - 1
            Db["items"].remove(item)
            val p = Db.product(c.l("commodityId"))!!
            Db.grantNft(u.l("id"), p.l("id"), -1)
            obj("nftId" to p.l("id"), "nftName" to p.s("name"), "displayImg" to image(p))
        }
        obj("openNum" to opened.size, "unOpenNum" to boxes.size - opened.size, "infoVos" to got)
    }
    on("/commodity/market/page") {
        s("keyword")?.takeIf { it.isNotBlank() }?.let { hotKeywords()[it] = hotKeywords().l(it) + 1 }
        val found = Db["listings"].filter { it.i("status") == 0 && it["orderId"] == null }.map { marketOut(it) }.filter { m ->
            s("keyword").let { it.isNullOrBlank() || m.s("name").contains(it) } && (i("type") == null || m.i("type") == i("type")) &&
                (i("planeType") == null || m.i("type") == 0 && m.i("planeType") == i("planeType")) &&
                (i("nftType") == null || m.i("type") == 0 && Db.product(m.l("relationId"))?.i("nftType") == i("nftType"))
        }
        page(when (i("sortType")) { 1 -> found.sortedByDescending { it.f("price") }; 2 -> found.sortedBy { it.f("price") }; else -> found.sortedByDescending { it.l("id") } })
    }
    on("/commodity/market/hotSearch/get") { hotKeywords().entries.sortedByDescending { (it.value as Number).toLong() }.take(10).map { it.key } }
    on("/commodity/market/nftDetail") {
        val m = Db.need("listings", id(), "商品")
        val item = Db.find("items", m.l("itemId"))!!
        if (Db.isBox(item)) fail("商品不存在", 991)
        val p = Db.goods(item)
        obj("collectItemId" to item.l("id"), "collectName" to holder(item), "collectTime" to history(item).last().l("time"),
            "createName" to p.s("creator"), "id" to m.l("id"), "introduce" to p.s("introduce"), "introduceImg" to p.s("introduceImg"),
            "issueName" to p.s("issuer"), "issueTime" to p.l("createTime"), "name" to p.s("name"), "planeType" to p.l("planeType"),
            "price" to m.f("price"), "token" to history(item).last().s("token"), "url" to p.s("url"), "videoCover" to p.s("videoCover"),
            "transmits" to history(item).map { obj("collectTime" to it.l("time"), "nickname" to Db.user(it.l("uid"))?.s("nickname"), "source" to it.l("source")) },
            "isOwn" to (m.l("sellerId") == uid), "collectCode" to item.s("collectCode"), "status" to m.l("status"), "nftId" to p.l("id"))
    }
    on("/commodity/market/blindBoxDetail") {
        val m = Db.need("listings", id(), "商品")
        val item = Db.find("items", m.l("itemId"))!!
        if (!Db.isBox(item)) fail("商品不存在", 991)
        boxOut(Db.goods(item), uid).with("id" to m.l("id"), "price" to m.f("price"), "status" to m.l("status"))
    }
    on("/commodity/market/consignPage") {
        val u = me
        val mineNow = Db.items(u.l("id")).map { item -> item to Db.find("listings", item["listingId"] as Long?) }
        val sold = Db["listings"].filter { it.l("sellerId") == u.l("id") && it.i("status") == 1 }.map { Db.find("items", it.l("itemId"))!! to it }
        page((mineNow + sold.sortedByDescending { it.second.l("soldTime") }).map { (item, listing) ->
            val g = Db.goods(item)
            val box = Db.isBox(item)
            obj("name" to if (box) g.s("boxName") else g.s("name"), "url" to if (box) g.s("displayImg") else g.s("url"),
                "videoCover" to g.s("videoCover"), "type" to if (box) 1 else 0, "planeType" to if (box) 0 else g.l("planeType"),
                "price" to (listing?.f("price") ?: 0.0), "status" to when (listing?.i("status")) { 0 -> 0; 1 -> 2; else -> 1 },
                "relationId" to g.l("id"), "collectItemId" to item.l("id"), "userId" to u.l("id"), "nickname" to u.s("nickname"))
        }.filter { c -> i("status").let { it == null || c.i("status") == it } })
    }
    on("/commodity/market/consignPrice") {
        ownItem(this, id("collectItemId"))
        obj("commission" to Db.config.f("commission"), "priceMax" to Db.config.f("priceMax"), "priceMin" to Db.config.f("priceMin"))
    }
    on("/commodity/market/consign") {
        val item = ownItem(this, id("collectItemId"))
        if (!Db.free(item)) fail("该藏品已在寄售中或已锁定")
        val price = s("price")?.toDoubleOrNull()?.takeIf { it >= Db.config.f("priceMin") && it <= Db.config.f("priceMax") }
            ?: fail("寄售价格需在${Db.config.f("priceMin")}至${Db.config.f("priceMax")}之间")
        val listing = Db.add("listings", "itemId" to item.l("id"), "sellerId" to myId, "price" to ceil(price * 100) / 100, "status" to 0)
        item["listingId"] = listing.l("id")
        true
    }
    on("/commodity/market/offShelf") {
        val item = ownItem(this, id("collectItemId"))
        val listing = Db.find("listings", item["listingId"] as Long?) ?: fail("该藏品未在寄售中")
        if (listing["orderId"] != null) fail("该藏品有待支付的订单，暂不能下架")
        listing["status"] = 2
        item.remove("listingId")
        true
    }
    on("/commodity/writeOff/exchange") {
        val u = me
        val code = Db["redeemCodes"].firstOrNull { it.s("code") == s("code") } ?: fail("兑换码无效")
        if (code["usedBy"] != null) fail("兑换码已被使用")
        code["usedBy"] = u.l("id"); code["time"] = Db.now()
        if (code["boxId"] != null) Db.grantBox(u.l("id"), code.l("boxId"), 2) else Db.grantNft(u.l("id"), code.l("nftId"), 2)
        redeemOut(code)
    }
    on("/commodity/writeOff/page") { page(Db["redeemCodes"].filter { it.l("usedBy") == myId }.sortedByDescending { it.l("time") }.map { redeemOut(it) }) }
}

private fun redeemOut(code: Obj): Obj {
    val box = code["boxId"] != null
    val g = if (box) Db.box(code.l("boxId"))!! else Db.product(code.l("nftId"))!!
    return obj("creatorId" to (g["creatorId"] ?: 0L), "creatorName" to if (box) g.s("issuer") else g.s("creator"),
        "img" to if (box) g.s("displayImg") else image(g), "name" to if (box) g.s("boxName") else g.s("name"),
        "planeType" to if (box) 0 else g.l("planeType"), "relationId" to g.l("id"), "time" to code.l("time"), "type" to if (box) 1 else 0)
}
