/*
 * Opens the order detail screen. start() sends a logged-in user here with the order id as an
 * extra, and sends anyone else to login. onCreate hands that id to the view model before showing
 * the Compose screen, and every onResume reloads the order.
 */
package cn.drabetor.zone.ui.page.mine.order.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.login.LoginActivity

class OrderDetailActivity : AppCompatActivity() {

    private val viewModel: OrderDetailViewModel by viewModels()

    companion object {
        private const val ORDER_ID_KEY = "oid"

        @JvmStatic
        fun start(context: Context, orderId: Long) {
            if (LoginManager.isLogin.value) {
                val intent = Intent(context, OrderDetailActivity::class.java)
                    .putExtra(ORDER_ID_KEY, orderId)
                context.startActivity(intent)
            } else {
                LoginActivity.start(context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must happen before onResume runs the first refresh. If the extra is missing, the id
        // stays 0.
        viewModel.orderId = intent.getLongExtra(ORDER_ID_KEY, 0L)
        setContent {
            ZoneTheme {
                OrderDetailScreen()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on first show and on every return, so changes made elsewhere appear here.
        viewModel.refreshOrderDetail()
    }

}
