/*
 * Shows the settings screen only to a logged-in user, sending anyone else to login instead. After
 * rendering SettingScreen inside ZoneTheme, onCreate watches LoginManager state and closes this
 * activity once a Logout state arrives.
 */
package cn.drabetor.zone.ui.page.mine.setting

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

class SettingActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Checked once at call time from the current value; a later logout is handled by the
            // state watcher in onCreate.
            if (LoginManager.isLogin.value) {
                context.startActivity(Intent(context, SettingActivity::class.java))
            } else {
                LoginActivity.start(context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ZoneTheme {
                SettingScreen()
            }
        }

        lifecycleScope.launchWhenCreated {
            // Collection restarts whenever the lifecycle reaches CREATED and is cancelled when it
            // drops below that state.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                LoginManager.state.collect {
                    // Other states are ignored, so the screen stays open until a Logout is
                    // emitted.
                    if (it is LoginManager.State.Logout) {
                        finish()
                    }
                }
            }
        }
    }

}
