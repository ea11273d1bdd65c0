/*
 * Shows the wallet page to a logged-in user. start sends anyone not logged in to the login page
 * instead. onCreate puts WalletScreen on screen with walletVM, selects the All record type and
 * closes the page when the login state turns to Logout. onResume refreshes the record list each
 * time the page returns to the foreground.
 */
package cn.drabetor.zone.ui.page.mine.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.common.core.appViewModels
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.login.LoginActivity
import kotlin.jvm.JvmStatic

class WalletActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            if (LoginManager.isLogin().value) {
                context.startActivity(Intent(context, WalletActivity::class.java))
            } else {
                LoginActivity.start(context)
            }
        }
    }

    internal val walletVM by appViewModels<WalletViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ZoneTheme {
                WalletScreen(walletVM)
            }
        }
        // This runs on every onCreate, so a recreated activity also resets the filter to All.
        walletVM.updateType(WalletViewModel.RecordType.All)

        // Close the wallet page once the user logs out
        lifecycleScope.launchWhenCreated {
            // Collection restarts whenever the activity reaches CREATED and is cancelled once it
            // is destroyed, so no collector outlives the page.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                LoginManager.state.collect {
                    if (it is LoginManager.State.Logout) {
                        finish()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        walletVM.records.refresh()
    }
}
