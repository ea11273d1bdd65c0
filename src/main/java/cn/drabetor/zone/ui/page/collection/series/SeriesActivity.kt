/*
 * Opens the screen for one series: start puts the id into the launch intent, and onCreate hands it
 * to the view model, asks for a refresh, then shows SeriesScreen inside ZoneTheme.
 */
package cn.drabetor.zone.ui.page.collection.series

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import cn.drabetor.zone.ui.common.theme.ZoneTheme

class SeriesActivity : AppCompatActivity() {
  private val viewModel: SeriesViewModel by viewModels()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A missing extra gives id 0L; the id must be set before refreshSeries uses it.
    viewModel.seriesId = intent.getLongExtra(IdKey, 0L)
    // onCreate runs again after a configuration change, so the retained view model is refreshed
    // each time.
    viewModel.refreshSeries()
    setContent {
      ZoneTheme {
        SeriesScreen(viewModel)
      }
    }
  }

  companion object {
    private const val IdKey = "id"

    @JvmStatic
    fun start(context: Context, id: Long) {
      context.startActivity(Intent(context, SeriesActivity::class.java).putExtra(IdKey, id))
    }
  }
}
