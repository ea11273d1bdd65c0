/*
 * Connects the payment web page to the Activity Result API. createIntent hands off to the
 * request's own intent, and parseResult reads the returned extras into a PayResponse. buyProduct
 * opens the same page with plain startActivity, so that path returns no result.
 */
package cn.drabetor.zone.ui.page.collection.payment

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

class PaymentContract : ActivityResultContract<PayRequest, PayResponse>() {
    override fun createIntent(
        context: Context,
        input: PayRequest,
    ): Intent {
        return input.createIntent(context)
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?,
    ): PayResponse {
        // These defaults remain unless the page finishes with RESULT_OK and a data Intent. A
        // cancelled or empty result gives PayResponse(false, 0).
        var isPaySuccess = false
        var orderId = 0L

        if (resultCode == Activity.RESULT_OK && intent != null) {
            isPaySuccess = intent.getBooleanExtra("isPaySuccess", false)
            orderId = intent.getLongExtra("orderId", 0L)
        }

        return PayResponse(isPaySuccess, orderId)
    }

    companion object {
        @JvmStatic
        fun buyProduct(
            context: Context,
            productId: Long,
            orderId: Long = 0L,
        ) {
            context.startActivity(
                PayRequest.Product(productId = productId, orderId = orderId).createIntent(context),
            )
        }
    }
}
