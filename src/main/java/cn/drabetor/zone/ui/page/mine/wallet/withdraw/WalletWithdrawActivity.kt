/*
 * Opens the withdraw screen only for logged-in users and sends others to login instead, then shows
 * the Compose screen in the app theme and closes itself once the shared login state turns to
 * logout.
 */
package cn.drabetor.zone.ui.page.mine.wallet.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.login.LoginActivity

class WalletWithdrawActivity: AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Reads the login flag once, at call time; a later logout is handled by the collector
            // in onCreate.
            if (LoginManager.isLogin().value) {
                context.startActivity(
                    Intent(context, WalletWithdrawActivity::class.java)
                )
            } else {
                LoginActivity.start(context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ZoneTheme {
                WalletWithdrawScreen()
            }
        }

        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Runs while the activity is at least CREATED, so a logout while stopped still
                // finishes it.
                LoginManager.state.collect {
                    if (it is LoginManager.State.Logout) {
                        finish()
                    }
                }
            }
        }

    }

}
