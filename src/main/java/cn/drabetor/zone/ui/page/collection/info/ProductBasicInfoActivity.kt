/*
 * Opens a Compose screen for one product by passing the product id through the launching intent
 * into a view model the screen reads, then refreshes that product each time the login flow emits.
 */
package cn.drabetor.zone.ui.page.collection.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.theme.ZoneTheme

class ProductBasicInfoActivity : AppCompatActivity() {

    companion object {
        /**
         * Shared by start and onCreate, so both sides must use this same key for the id to arrive.
         */
        private const val PRODUCT_ID_KEY = "productId"

        @JvmStatic
        fun start(context: Context, productId: Long) {
            val intent = Intent(context, ProductBasicInfoActivity::class.java)
            intent.putExtra(PRODUCT_ID_KEY, productId)
            context.startActivity(intent)
        }
    }

    /**
     * The view model outlives configuration changes, but onCreate assigns productId again on each
     * recreation.
     */
    private val viewModel: ProductBasicInfoViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launch without the extra yields 0. The id is set before collection starts, so the
        // first refreshProduct already sees it.
        viewModel.productId = intent.getLongExtra(PRODUCT_ID_KEY, 0)
        setContent {
            ZoneTheme {
                ProductBasicInfoScreen(viewModel = viewModel)
            }
        }

        // Reload the product whenever the login state changes
        lifecycleScope.launchWhenCreated {
            // With CREATED, collection keeps running while the activity is stopped in the
            // background and ends only when it is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // The refresh runs on every emission, including the current value delivered on
                // first collection.
                LoginManager.isLogin.collect {
                    viewModel.refreshProduct()
                }
            }
        }
    }
}
