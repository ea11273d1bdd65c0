/*
 * Opens the market screen only for a logged-in, verified user, sending logged-out users to login
 * and unverified ones to real-name verification. start checks LoginManager's current state and,
 * when allowed, launches the activity with an optional keyword extra. onCreate renders
 * MarketScreen inside ZoneTheme, tells it whether a keyword was supplied, forwards that keyword to
 * the view model, then watches the login state so the screen finishes on logout.
 */
package cn.drabetor.zone.ui.page.collection.market

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.LoginManager.State.Login
import cn.drabetor.zone.core.LoginManager.State.Logout
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.login.LoginActivity
import cn.drabetor.zone.ui.page.mine.account.realname.RealNameActivity

class MarketActivity : AppCompatActivity() {

    private val viewModel: MarketViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val keyword = intent.getStringExtra(KEYWORD_KEY)
        setContent {
            ZoneTheme {
                // True only means the extra was present; an empty string still counts.
                MarketScreen(keyword != null, viewModel)
            }
        }
        // With no extra, updateKeyword is never called.
        intent.getStringExtra(KEYWORD_KEY)?.let {
            viewModel.updateKeyword(it)
        }
        // Close this screen once the user logs out
        lifecycleScope.launchWhenCreated {
            // Collection runs while the activity is at least CREATED, so a logout seen in the
            // background still finishes it.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                LoginManager.state.collect {
                    if (it is Logout) {
                        finish()
                    }
                }
            }
        }
    }

    companion object {
        private const val KEYWORD_KEY = "keyword"

        @JvmStatic
        fun start(context: Context, keyword: String? = null) {
            when (val state = LoginManager.state.value) {
                is Logout -> LoginActivity.start(context)
                else -> if ((state as Login).isVerified) {
                    Intent(context, MarketActivity::class.java).apply {
                        putExtra(KEYWORD_KEY, keyword)
                    }.let {
                        context.startActivity(it)
                    }
                } else {
                    RealNameActivity.start(context)
                }
            }
        }
    }
}
