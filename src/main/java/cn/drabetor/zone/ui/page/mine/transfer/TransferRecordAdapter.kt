package cn.drabetor.zone.ui.page.mine.transfer

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.collection.TransferRecordResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The type fixes the labels for every row: Given shows the recipient, Received shows the giver.
 */
class TransferRecordAdapter(private val type: TransferType) :
    BaseComposeAdapter<TransferRecordResponse>() {

    override fun convert(holder: BaseViewHolder, item: TransferRecordResponse) {
        // Content is reset on every bind, so a recycled holder never keeps the previous item's
        // rows.
        getComposeView(holder).setContent {
            val title: String
            val icon: Int
            val metas: Map<String, String>
            val name = item.name
            // Each branch assigns title, icon and metas exactly once, so the vals are definitely
            // initialized; a new TransferType value breaks this exhaustive when until it gets a
            // branch.
            when (type) {
                TransferType.Given -> {
                    title = "转出"
                    icon = R.drawable.main_mine_transfer_out_ic
                    // buildMap keeps insertion order, so rows render as time, nickname, ID, then
                    // token.
                    metas = buildMap {
                        put("转赠时间：", TimeUtils.millis2String(item.createTime))
                        put("受赠者昵称：", item.nickname)
                        put("受赠者ID：", "${item.userId}")
                        // A blank token omits the row entirely rather than showing an empty value.
                        if (item.token.isNotBlank())
                            put("藏品令牌：", item.token)
                    }
                }

                TransferType.Received -> {
                    title = "转入"
                    icon = R.drawable.main_mine_transfer_in_ic
                    metas = buildMap {
                        put("转入时间：", TimeUtils.millis2String(item.createTime))
                        put("赠与者昵称：", item.nickname)
                        put("赠与者ID：", "${item.userId}")
                        if (item.token.isNotBlank())
                            put("藏品令牌：", item.token)
                    }
                }
            }
            ZoneTheme {
                TransferRecord(title, icon, item.imageUrl, name, metas)
            }
        }
    }
}
