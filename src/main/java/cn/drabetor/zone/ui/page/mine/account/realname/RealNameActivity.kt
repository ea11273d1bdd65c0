/*
 * Hosts the real-name screen: start launches this activity from a given context, and onCreate
 * shows RealNameScreen inside ZoneTheme as its Compose content.
 */
package cn.drabetor.zone.ui.page.mine.account.realname

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import cn.drabetor.zone.ui.common.theme.ZoneTheme

class RealNameActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, RealNameActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is set after super.onCreate so the activity is initialised before composition.
        setContent { ZoneTheme {  RealNameScreen() } }
    }
}
