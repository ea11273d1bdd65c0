/*
 * Shows the redeem-record page: onCreate sets Compose content that draws RedeemRecordScreen inside
 * ZoneTheme, and the companion start method checks login before opening the page.
 */
package cn.drabetor.zone.ui.page.mine.redeem.record

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.login.LoginActivity

class RedeemRecordActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ZoneTheme {
                RedeemRecordScreen()
            }
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            // The login state is read once, when start is called; a logged-out user goes to
            // LoginActivity, and this page is not opened later by this code.
            if (LoginManager.isLogin().value) {
                context.startActivity(Intent(context, RedeemRecordActivity::class.java))
            } else {
                LoginActivity.start(context)
            }
        }
    }
}
