/*
 * Opens a market product's detail screen and reports back whether the user bought it. createIntent
 * picks the activity from the product and passes its id under IdKey. The opened activity reads the
 * id with getMarketProductId and, after a purchase, calls setMarketProductBuySuccessResult.
 * parseResult then turns that result into a Boolean.
 */
package cn.drabetor.zone.ui.page.collection.market

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import cn.drabetor.zone.core.data.response.collection.MarketProductResponse
import cn.drabetor.zone.ui.page.collection.market.blindbox.MarketBlindBoxDetailActivity
import cn.drabetor.zone.ui.page.collection.market.collection.MarketCollectionDetailActivity

class MarketProductDetailContract: ActivityResultContract<MarketProductResponse, Boolean>() {
    companion object {
        const val IdKey = "id"
        const val BuySuccessKey = "buySuccess"

        fun Activity.getMarketProductId(): Long {
            // Yields 0 when the intent or the extra is missing, so callers never see null.
            return intent?.getLongExtra(IdKey, 0) ?: 0
        }

        fun Activity.setMarketProductBuySuccessResult() {
            setResult(Activity.RESULT_OK, Intent().putExtra(BuySuccessKey, true))
        }
    }

    override fun createIntent(context: Context, input: MarketProductResponse): Intent {
        // Blind boxes open their own detail screen, everything else the collection screen.
        return (if (input.isBlindBox) {
            Intent(context, MarketBlindBoxDetailActivity::class.java)
        } else {
            Intent(context, MarketCollectionDetailActivity::class.java)
        }).putExtra(IdKey, input.id)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return if (resultCode == Activity.RESULT_OK) {
            // RESULT_OK alone is not enough, because the extra must also be true; an OK result
            // without it gives false.
            intent?.getBooleanExtra(BuySuccessKey, false) == true
        } else {
            false
        }
    }
}
