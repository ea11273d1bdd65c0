/*
 * Opens a Compose screen for one calendar entry. start packs the id into an Intent extra under a
 * private key, and onCreate reads it back and hands it to CalendarDetailScreen inside ZoneTheme.
 */
package cn.drabetor.zone.ui.page.community.calendar.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import cn.drabetor.zone.ui.common.theme.ZoneTheme

class CalendarDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing this yields 0, which is passed on to the screen unchanged.
        val calendarId = intent.getLongExtra(CalendarIdKey, 0)

        setContent {
            ZoneTheme {
                CalendarDetailScreen(calendarId)
            }
        }
    }

    companion object {

        private const val CalendarIdKey = "calendarId"

        @JvmStatic
        fun start(context: Context, calendarId: Long) {
            val intent = Intent(context, CalendarDetailActivity::class.java).apply {
                putExtra(CalendarIdKey, calendarId)
            }
            context.startActivity(intent)
        }

    }
}
