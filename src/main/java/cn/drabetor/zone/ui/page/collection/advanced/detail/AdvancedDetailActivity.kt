/*
 * Opens a detail screen for one advanced item, identified by a Long id carried in the launching
 * Intent. The companion start method stores the id under a private key. onCreate reads the id back
 * into the view model, mounts the Compose screen, and then asks the view model to load.
 */
package cn.drabetor.zone.ui.page.collection.advanced.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import cn.drabetor.zone.ui.common.theme.ZoneTheme

class AdvancedDetailActivity : AppCompatActivity() {

  private val viewModel: AdvancedDetailViewModel by viewModels()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A missing extra yields 0L, which is passed unchanged to the loading request.
    viewModel.advancedId = intent.getLongExtra(ADVANCED_ID_KEY, 0L)
    setContent {
      ZoneTheme {
        AdvancedDetailScreen(viewModel = viewModel)
      }
    }
    viewModel.refreshAdvancedDetail()
  }

  companion object {

    private const val ADVANCED_ID_KEY = "advancedId"

    @JvmStatic
    fun start(context: Context, advancedId: Long) {
      val intent = Intent(context, AdvancedDetailActivity::class.java)
      intent.putExtra(ADVANCED_ID_KEY, advancedId)
      context.startActivity(intent)
    }
  }
}
