// Part of the backend stand-in (see Backend.kt): the endpoints of PaymentService (orders, wallet,
// bank cards, withdrawals). Orders are billed by an outside payment service that this stand-in
// leaves unpaid: an order stays awaiting payment until it is cancelled, expires (15 minutes), or
// test code calls TestBackend.markPaid(orderId).
package backend

private fun luhn(card: String) = card.reversed().mapIndexed { i, c -> (c - '0').let { if (i % 2 == 1) (it * 2).let { d -> d / 10 + d % 10 } else it } }.sum() % 10 == 0

private fun Req.myOrder(): Obj {
    Db.expire()
    return Db.find("orders", id("orderId"))?.takeIf { it.l("uid") == myId } ?: fail("订单不存在", 991)
}

private fun card(c: Obj) = obj("id" to c.l("id"), "bankCard" to c.s("bankCard"), "bankName" to c.s("bankName"),
    "realName" to c.s("realName"), "branchName" to c.s("branchName"))

private fun withdrawalsLeft(uid: Long) = Db.config.l("withdrawPerDay") -
    Db["bills"].count { it.l("uid") == uid && it.i("billType") == 2 && Db.day(it.l("createTime")) == Db.day() }

internal fun paymentRoutes() {
    on("/payment/order/create") {
        val u = me
        @Suppress("UNCHECKED_CAST")
        val goods = body["userOrderProductReqs"] as? Map<String, Any?> ?: fail("缺少参数 userOrderProductReqs")
        val goodsId = (goods["goodsId"] as? Number)?.toLong()
        val amount = (goods["amount"] as? Number)?.toInt() ?: 1
        if (amount <= 0) fail("购买数量有误")
        val goodsType = (goods["goodsCode"] as? String)?.toIntOrNull() ?: 0
        var priority = false
        // What is sold, at the server's own price (the request's unitPrice is not trusted)
        val (name, price, shown) = when (goodsType) {
            0, 4 -> {
                val g = (if (goodsType == 0) Db.product(goodsId) else Db.box(goodsId)) ?: fail("商品不存在", 991)
                val (start, end) = if (goodsType == 0) "priorityTimeStart" to "priorityTimeEnd" else "priorityBeginTime" to "priorityEndTime"
                if (Db.status(g) != 0 && Db.inPriorityWindow(g, start, end) && Db.priority(g, u.l("id"), goodsType) == 2) {
                    fail("每人允许优先购买${g.l("priorityNum")}件")
                }
                if (!buyable(g, u.l("id"), goodsType, start, end)) fail("当前不在可购买时间或已售罄")
                priority = Db.status(g) != 0
                if (priority && Db.early(g, u.l("id"), goodsType) + amount > g.l("priorityNum")) fail("每人允许优先购买${g.l("priorityNum")}件")
                if (g.l("stock") < amount) fail("库存不足")
                g["stock"] = g.l("stock") - amount
                Triple(g.s("name").ifEmpty { g.s("boxName") }, g.f("price"), g)
            }
            3 -> {
                val a = advancedOut(Db.need("advanced", goodsId, "进阶方案"), u.l("id"))
                if (a.i("status") != 1) fail(if (a.i("status") == 0) "该进阶方案暂未开启" else "该进阶方案已结束")
                @Suppress("UNCHECKED_CAST")
                if ((a["items"] as List<Obj>).any { it.l("haveNum") < it.l("demandNum") }) fail("材料不足，进阶失败")
                if (a.l("stock") <= 0) fail("库存不足，进阶失败")
                Db.find("advanced", goodsId)!!["stock"] = a.l("stock") - 1
                Triple(a.s("nftName"), a.f("price"), a)
            }
            5 -> {
                val m = Db.find("listings", goodsId)?.takeIf { it.i("status") == 0 && it["orderId"] == null } ?: fail("该商品已售出或已下架", 991)
                if (m.l("sellerId") == u.l("id")) fail("不能购买自己寄售的商品")
                if (amount != 1) fail("购买数量有误")
                val item = Db.find("items", m.l("itemId"))!!
                val g = Db.goods(item)
                Triple(g.s("name").ifEmpty { g.s("boxName") }, m.f("price"), g.with("planeType" to if (Db.isBox(item)) 0 else g.l("planeType")))
            }
            else -> fail("商品类型有误")
        }
        val order = Db.add("orders", "uid" to u.l("id"), "goodsType" to goodsType, "goodsId" to goodsId, "name" to name,
            "amount" to amount, "unitPrice" to price, "totalMoney" to Math.round(price * amount * 100).toDouble(),
            "orderStatus" to 0, "payStatus" to 0, "payTime" to 0L, "payType" to (i("payType") ?: 0), "priority" to priority,
            "expireTime" to Db.now() + 15 * 60_000, "outOrderId" to "ZO" + Db.day(pattern = "yyyyMMddHHmmss") + Db.hex(3),
            "createName" to shown.s("creator").ifEmpty { shown.s("issuer") }, "planeType" to shown.l("planeType"),
            "url" to shown.s("url").ifEmpty { shown.s("displayImg") }, "videoCover" to shown.s("videoCover"))
        if (goodsType == 5) Db.find("listings", goodsId)!!["orderId"] = order.l("id")
        obj("applePurchaseId" to "", "commodityCode" to goodsType.toString(), "hooApplePurchaseId" to "", "orderId" to order.l("id"),
            "payMode" to (i("payMode") ?: 1), "payType" to (i("payType") ?: 0), "result" to "")
    }
    on("/payment/order/getOrderList") {
        Db.expire()
        page(Db["orders"].filter { it.l("uid") == myId && (i("orderStatus") == null || it.i("orderStatus") == i("orderStatus")) }
            .sortedByDescending { it.l("id") }.map { it.with("orderId" to it.l("id"), "userId" to it.l("uid")) })
    }
    on("/payment/order/get") { myOrder().let { it.with("orderId" to it.l("id"), "userId" to it.l("uid")) } }
    on("/payment/order/cancel") {
        val order = myOrder()
        if (order.i("orderStatus") != 0) fail("该订单不能取消")
        Db.cancel(order); true
    }
    on("/member/userWallet/myWallet") {
        val u = me
        if (l("userId") != null && l("userId") != u.l("id")) fail("无权查看该钱包")
        val bills = Db["bills"].filter { b -> b.l("uid") == u.l("id") && when (i("type")) { 1 -> b.f("changeAmount") > 0; 2 -> b.f("changeAmount") < 0; else -> true } }
        obj("balance" to u.f("balance"), "bankCardNum" to Db["cards"].count { it.l("uid") == u.l("id") },
            "infos" to page(bills.sortedByDescending { it.l("id") }))
    }
    on("/member/userBank/bankList") { Db["banks"] }
    on("/member/userBank/getList") { Db["cards"].filter { it.l("uid") == myId }.map { card(it) } }
    on("/member/userBank/add") {
        val u = me
        val number = text("bankCard")
        val real = u["realName"] as String? ?: fail("请先完成实名认证", 2002)
        if (text("realName") != real) fail("持卡人须与实名认证信息一致")
        if (!number.matches(Regex("\\d{12,19}")) || !luhn(number)) fail("银行卡号有误")
        if (Db["banks"].none { it.s("bankName") == text("bankName") }) fail("不支持该银行")
        val mine = Db["cards"].filter { it.l("uid") == u.l("id") }
        if (mine.size >= 10) fail("最多绑定10张银行卡")
        if (mine.any { it.s("bankCard") == number }) fail("该银行卡已绑定")
        Db.add("cards", "uid" to u.l("id"), "bankCard" to number, "bankName" to text("bankName"), "branchName" to text("branchName"), "realName" to real)
        true
    }
    on("/member/userBank/unbind") {
        val c = Db.find("cards", id())?.takeIf { it.l("uid") == myId } ?: fail("银行卡不存在", 991)
        Db["cards"].remove(c); true
    }
    on("/member/withdraw/getBank") {
        val u = me
        val c = Db["cards"].firstOrNull { it.l("uid") == u.l("id") }
        obj("id" to (c?.l("id") ?: 0), "balance" to u.f("balance"), "bankCard" to c?.s("bankCard"), "bankName" to c?.s("bankName"),
            "maxValue" to Db.config.f("withdrawMax"), "minValue" to Db.config.f("withdrawMin"), "realName" to u.s("realName"),
            "withdrawNum" to withdrawalsLeft(u.l("id")))
    }
    on("/member/withdraw/apply") {
        val u = me
        Db.find("cards", l("userBankId"))?.takeIf { it.l("uid") == u.l("id") } ?: fail("请选择银行卡")
        val money = s("money")?.toDoubleOrNull() ?: fail("提现金额有误")
        if (money < Db.config.f("withdrawMin") || money > Db.config.f("withdrawMax")) fail("提现金额需在${Db.config.f("withdrawMin")}至${Db.config.f("withdrawMax")}之间")
        if (money > u.f("balance")) fail("余额不足")
        if (withdrawalsLeft(u.l("id")) <= 0) fail("今日提现次数已用完")
        u["balance"] = u.f("balance") - money
        Db.bill(u.l("id"), 2, 1, -money); true
    }
}
