/*
 * Handles a click on an ad. Unless audit mode is on, it reports the click with the ad id. It then
 * opens a destination chosen by jumpType, reading jumpUrl as a web page, an external link, or a
 * numeric id.
 */
package cn.drabetor.zone.ui.ext

import android.content.Context
import android.content.Intent
import android.net.Uri

import cn.drabetor.zone.core.EventReporter
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.core.data.response.app.AdResponse
import cn.drabetor.zone.ui.page.collection.blindbox.detail.BlindBoxDetailActivity
import cn.drabetor.zone.ui.page.collection.detail.ProductDetailActivity
import cn.drabetor.zone.ui.page.web.WebActivity

fun AdResponse.jump(context: Context) {
    if (ZoneConst.isAuditMode()) {
        return
    }
    // 埋点
    EventReporter.reportForAdvertClick(this.id)
    // A jumpType outside 1 to 4 opens nothing, although the click has already been reported. For 3
    // and 4, a jumpUrl that is not a number becomes id 0.
    when (this.jumpType) {
        1 -> {
            WebActivity.start(context, "", this.jumpUrl)
        }

        2 -> {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(this.jumpUrl))
            )
        }

        3 -> {
            ProductDetailActivity.start(context, this.jumpUrl.toLongOrNull() ?: 0)
        }

        4 -> {
            BlindBoxDetailActivity.start(context, this.jumpUrl.toLongOrNull() ?: 0)
        }
    }
}
