/*
 * Shows the amber record screen in a themed Compose activity. The companion start entry opens it
 * only for a logged-in user and sends everyone else to the login screen instead.
 */
package cn.drabetor.zone.ui.page.community.amber.record

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.login.LoginActivity

class AmberRecordActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ZoneTheme {
                AmberRecordScreen()
            }
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            // The login state's current value is read once, at the moment start is called.
            if (LoginManager.isLogin().value) {
                context.startActivity(Intent(context, AmberRecordActivity::class.java))
            } else {
                LoginActivity.start(context)
            }
        }
    }
}
