/*
 * Shows the detail screen for one blind box: start passes the id as an Intent extra, and onCreate
 * copies it into the view model, sets the Compose screen inside ZoneTheme, then starts loading.
 */
package cn.drabetor.zone.ui.page.collection.blindbox.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import cn.drabetor.zone.ui.common.theme.ZoneTheme

class BlindBoxDetailActivity : AppCompatActivity() {

    companion object {

        private const val BLIND_BOX_ID_KEY = "blindBoxId"

        /**
         * 打开盲盒详情页
         */
        @JvmStatic
        fun start(context: Context, blindBoxId: Long) {
            val intent = Intent(context, BlindBoxDetailActivity::class.java)
            intent.putExtra(BLIND_BOX_ID_KEY, blindBoxId)
            context.startActivity(intent)
        }

    }

    private val viewModel by viewModels<BlindBoxDetailViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as 0L, and that value is still used for the lookup.
        viewModel.blindBoxId = intent.getLongExtra(BLIND_BOX_ID_KEY, 0L)
        setContent {
            ZoneTheme {
                BlindBoxDetailScreen(viewModel = viewModel)
            }
        }
        // This runs on every onCreate, so a recreated activity reloads even though the view model
        // survives.
        viewModel.refreshBlindBoxDetail()
    }

}
