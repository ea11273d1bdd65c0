/*
 * Launches a showcase item's detail screen, picking one of two activities by the item's blind-box
 * flag, and reports whether the item changed. The caller's intent carries the id and goods id; the
 * detail activity reads them through the companion extensions and calls setShowcaseChangedResult,
 * which parseResult turns into true.
 */
package cn.drabetor.zone.ui.page.collection.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import cn.drabetor.zone.core.data.response.collection.MyCollectionItemResponse
import cn.drabetor.zone.ui.page.collection.mine.blindbox.MyBlindBoxDetailActivity
import cn.drabetor.zone.ui.page.collection.mine.collection.MyCollectionDetailActivity

class ShowcaseDetailContracts : ActivityResultContract<MyCollectionItemResponse, Boolean>() {
    override fun createIntent(context: Context, input: MyCollectionItemResponse): Intent {
        val intent = if (input.isBlindBox) Intent(context, MyBlindBoxDetailActivity::class.java)
        else Intent(context, MyCollectionDetailActivity::class.java)

        return intent.putExtra(IdKey, input.id).putExtra(ProductIdKey, input.goodsId)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // Yields true only for RESULT_OK with the flag extra set; a cancelled result, a null
        // intent or an absent extra all give false.
        return intent?.takeIf { resultCode == Activity.RESULT_OK }
            ?.getBooleanExtra(IsTransferSuccess, false) ?: false
    }

    companion object {
        private const val IdKey = "id"
        private const val ProductIdKey = "productid"

        private const val IsTransferSuccess = "isTransferSuccess"

        /**
         * Both readers default to 0 when the extra is absent, and startMyBlindBox sends only the
         * product id, so showcaseId reads 0 there.
         */
        val Activity.showcaseId: Long
            get() = intent.getLongExtra(IdKey, 0)

        val Activity.productId: Long
            get() = intent.getLongExtra(ProductIdKey, 0)

        fun Context.setShowcaseChangedResult() {
            (this as? Activity)?.setResult(
                Activity.RESULT_OK,
                Intent().putExtra(IsTransferSuccess, true)
            )
        }

        fun startMyBlindBox(context: Context, blindBoxId: Long) {
            val intent = Intent(context, MyBlindBoxDetailActivity::class.java)
                .putExtra(ProductIdKey, blindBoxId)

            context.startActivity(intent)
        }
    }
}
