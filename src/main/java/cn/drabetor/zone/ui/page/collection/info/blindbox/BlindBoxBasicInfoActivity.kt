/*
 * Shows the basic info of one blind box. start puts the id into the intent, and onCreate reads it
 * back into the detail view model. onCreate then starts the first load and hands that view model
 * to the Compose screen.
 */
package cn.drabetor.zone.ui.page.collection.info.blindbox

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.collection.blindbox.detail.BlindBoxDetailViewModel

class BlindBoxBasicInfoActivity : AppCompatActivity() {

    private val viewModel: BlindBoxDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to 0L when the extra is missing, for example when the activity is launched
        // without start.
        viewModel.blindBoxId = intent.getLongExtra(BlindBoxIdKey, 0L)
        // onCreate runs again after a configuration change, and viewModels() returns the retained
        // instance, so each recreation triggers another refresh.
        viewModel.refreshBlindBoxDetail()
        setContent {
            ZoneTheme {
                BlindBoxBasicInfoScreen(viewModel)
            }
        }
    }

    companion object {
        /**
         * Same key for writing in start and reading in onCreate; changing one side alone loses the
         * id.
         */
        private const val BlindBoxIdKey = "blindBoxId"

        @JvmStatic
        fun start(context: Context, blindBoxId: Long) {
            val intent = Intent(context, BlindBoxBasicInfoActivity::class.java)
            intent.putExtra(BlindBoxIdKey, blindBoxId)
            context.startActivity(intent)
        }
    }
}
