package cn.drabetor.zone.ui.ext

import android.content.Context
import android.net.Uri

import cn.drabetor.zone.ui.page.collection.advanced.detail.AdvancedDetailActivity
import cn.drabetor.zone.ui.page.collection.blindbox.detail.BlindBoxDetailActivity
import cn.drabetor.zone.ui.page.collection.detail.ProductDetailActivity
import cn.drabetor.zone.ui.page.collection.series.SeriesActivity
import cn.drabetor.zone.ui.page.community.calendar.detail.CalendarDetailActivity
import cn.drabetor.zone.ui.page.community.dao.detail.DaoDetailActivity
import cn.drabetor.zone.ui.page.community.dao.review.detail.DaoReviewDetailActivity
import cn.drabetor.zone.ui.page.community.post.detail.PostDetailActivity
import cn.drabetor.zone.ui.page.web.WebActivity

import com.blankj.utilcode.util.EncodeUtils

val Uri.validBrowsableUri: Boolean
    get() = this.scheme == "zone" && this.host == "drabetor.cn" && this.port == 8888 && Path.paths.contains(
        path
    )

fun Uri.jump(context: Context) {
    if (!this.validBrowsableUri) {
        return
    }
    // "/open" passes validation but starts nothing here.
    when (this.path) {
        "/open" -> {
        }

        "/advanced" -> {
            // 高级品
            this.getParameterOrNull("id")?.toLongOrNull()
                ?.let { AdvancedDetailActivity.start(context, it) }
        }

        "/product" -> {
            this.getParameterOrNull("productId")?.toLongOrNull()?.let {
                ProductDetailActivity.start(context, it)
            }
        }

        "/encryption" -> {
            this.getParameterOrNull("id")?.toLongOrNull()?.let {
                BlindBoxDetailActivity.start(context, it)
            }
        }

        "/dao" -> {
            this.getParameterOrNull("id")?.toLongOrNull()?.let {
                DaoDetailActivity.start(context, it)
            }
        }

        "/post" -> {
            this.getParameterOrNull("id")?.toLongOrNull()?.let {
                PostDetailActivity.start(context, it)
            }
        }

        "/daoReview" -> {
            // Unlike the other cases, this one always starts a screen, passing 0 for any id that
            // is missing or not a number; for example, ?daoId=7 gives daoId 7 and reviewId 0.
            val daoId = this.getParameterOrNull("daoId")?.toLongOrNull() ?: 0
            val reviewId = this.getParameterOrNull("reviewId")?.toLongOrNull() ?: 0
            DaoReviewDetailActivity.start(context, daoId, reviewId)
        }

        "/series" -> {
            this.getParameterOrNull("id")?.toLongOrNull()?.let {
                SeriesActivity.start(context, it)
            }
        }

        "/web" -> {
            this.getParameterOrNull("url")?.let {
                // The url value is run through EncodeUtils.urlDecode before it is handed to
                // WebActivity.
                WebActivity.start(context, "", EncodeUtils.urlDecode(it))
            }
        }

        "/calendar" -> {
            this.getParameterOrNull("id")?.toLongOrNull()?.let {
                CalendarDetailActivity.start(context, it)
            }
        }
    }
}

/**
 * getQueryParameter throws UnsupportedOperationException on opaque URIs such as mailto:x. Catching
 * any Throwable turns that, or any other failure, into null, so callers skip the screen.
 */
private fun Uri.getParameterOrNull(key: String): String? {
    return try {
        getQueryParameter(key)
    } catch (_: Throwable) {
        null
    }
}
