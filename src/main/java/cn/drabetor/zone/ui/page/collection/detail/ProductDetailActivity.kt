/*
 * Hosts the product detail screen. The product id from the launch intent goes to the view model, a
 * Compose screen renders that view model's state, and the detail is reloaded on every resume and
 * on every login-state emission.
 */
package cn.drabetor.zone.ui.page.collection.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.activity.viewModels
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.theme.ZoneTheme

class ProductDetailActivity : AppCompatActivity() {

    companion object {
        private const val PRODUCT_ID_KEY = "productId"

        @JvmStatic
        fun start(context: Context, productId: Long) {
            val intent = Intent(context, ProductDetailActivity::class.java)
            // The id travels as a Long extra under PRODUCT_ID_KEY, which onCreate reads back.
            intent.putExtra(PRODUCT_ID_KEY, productId)
            context.startActivity(intent)
        }
    }

    private val viewModel: ProductDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This has to be set before any refresh, since the view model fetches with whatever
        // productId holds; an intent without the extra gives 0.
        viewModel.productId = intent.getLongExtra(PRODUCT_ID_KEY, 0)
        setContent {
            ZoneTheme {
                ProductDetailScreen(viewModel)
            }
        }

        // 监听登录变化，自动刷新商品详情
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each emission triggers a refresh; when this and onResume fire within 500 ms, the
                // view model's debounce drops the later call.
                LoginManager.isLogin.collect {
                    viewModel.refreshProductDetail()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshProductDetail()
    }
}
