/*
 * Shows the redeem-gift page: onCreate sets Compose content that draws RedeemGiftScreen inside
 * ZoneTheme, and the companion start method checks login before opening the page.
 */
package cn.drabetor.zone.ui.page.mine.redeem

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.login.LoginActivity

class RedeemGiftActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ZoneTheme {
                RedeemGiftScreen()
            }
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            // The login state is read once, when start is called; a logged-out user is sent to
            // LoginActivity, and nothing here opens this page after login.
            if (LoginManager.isLogin().value) {
                context.startActivity(Intent(context, RedeemGiftActivity::class.java))
            } else {
                LoginActivity.start(context)
            }
        }
    }
}
