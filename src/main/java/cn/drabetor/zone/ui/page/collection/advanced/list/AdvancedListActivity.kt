/*
 * Hosts the advanced list screen. start launches it with no extras, and onCreate renders
 * AdvancedListScreen inside ZoneTheme with a view model scoped to the activity.
 */
package cn.drabetor.zone.ui.page.collection.advanced.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import cn.drabetor.zone.ui.common.theme.ZoneTheme

class AdvancedListActivity : AppCompatActivity() {
    /**
     * The viewModels delegate keeps the same instance across configuration changes, so recreating
     * the activity does not reset screen state.
     */
    private val viewModel: AdvancedListViewModel by viewModels()

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AdvancedListActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ZoneTheme {
                AdvancedListScreen(viewModel)
            }
        }
    }
}
