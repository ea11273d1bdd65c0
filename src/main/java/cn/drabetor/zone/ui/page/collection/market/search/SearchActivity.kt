/*
 * Hosts the market search screen by composing SearchScreen inside ZoneTheme, with a
 * SearchViewModel obtained through viewModels so it survives configuration changes.
 */
package cn.drabetor.zone.ui.page.collection.market.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import cn.drabetor.zone.ui.common.theme.ZoneTheme

class SearchActivity : AppCompatActivity() {

    private val viewModel by viewModels<SearchViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ZoneTheme {
                SearchScreen(viewModel)
            }
        }
    }

    companion object {
        /**
         * Callers open the screen through start, which launches this activity with a plain
         * explicit intent and no extras.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SearchActivity::class.java)
            context.startActivity(intent)
        }
    }
}
