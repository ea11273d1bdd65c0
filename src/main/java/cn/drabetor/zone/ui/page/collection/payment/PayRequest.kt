/*
 * Models each kind of purchase that opens the web payment page. Every variant builds its page URL
 * from its own ids when it is constructed. The shared createIntent puts that URL into an Intent
 * for WebActivity under the "url" extra.
 */
package cn.drabetor.zone.ui.page.collection.payment

import android.content.Context
import android.content.Intent

import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.ui.page.web.WebActivity

sealed interface PayRequest {
    val pageUrl: String

    /**
     * Every variant inherits this, so callers only need a PayRequest to open the matching payment
     * page.
     */
    fun createIntent(context: Context): Intent {
        return Intent(context, WebActivity::class.java).apply {
            putExtra("url", pageUrl)
        }
    }

    data class Product(
        val productId: Long,
        val orderId: Long = 0L,
    ) : PayRequest {
        /**
         * An orderId of 0 (the default) means there is no existing order, so the plain product
         * payment URL is used. Any other value, such as 42, builds the URL that pays that existing
         * order.
         */
        override val pageUrl: String =
            if (orderId != 0L) {
                NetworkConst.WebLink.getOrderPaymentUrl(productId, orderId)
            } else {
                NetworkConst.WebLink.getProductPaymentUrl(productId)
            }
    }

    data class Advanced(
        val advancedId: Long,
    ) : PayRequest {
        override val pageUrl: String = NetworkConst.WebLink.getAdvancedPaymentUrl(advancedId)
    }

    data class BlindBox(
        val blindBoxId: Long,
    ) : PayRequest {
        override val pageUrl: String = NetworkConst.WebLink.getBlindBoxPaymentUrl(blindBoxId)
    }

    data class MarketProduct(
        val productId: Long,
    ) : PayRequest {
        override val pageUrl: String = NetworkConst.WebLink.getMarketProductPaymentUrl(productId)
    }
}
