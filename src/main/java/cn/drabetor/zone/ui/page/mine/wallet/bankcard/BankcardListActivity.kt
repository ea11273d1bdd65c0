/*
 * Opens a bank card list screen either to manage cards, through start, or to pick one for a
 * caller, through the PickBankcard result contract. Both routes pass the mode, page title and an
 * optional preselected card id as intent extras, and onCreate reads them back into the view model
 * before drawing the Compose screen. A picked card goes back to the caller as the activity result,
 * and the activity closes itself when the login state turns to Logout.
 */
package cn.drabetor.zone.ui.page.mine.wallet.bankcard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.data.response.payment.BankcardResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.login.LoginActivity

class BankcardListActivity : AppCompatActivity() {
    companion object {
        const val IS_PICK_MODE = "isPickMode"
        const val PAGE_TITLE = "pageTitle"
        const val BANKCARD = "bankcard"
        const val DEFAULT_PICK_BANKCARD_ID = "defaultBankcardId"

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, BankcardListActivity::class.java)
                .apply {
                    putExtra(IS_PICK_MODE, false)
                    putExtra(PAGE_TITLE, "银行卡管理")
                }
            // Login is checked once, at call time. A logged-out user is sent to the login screen,
            // and this activity is not opened afterwards.
            if (LoginManager.isLogin().value) {
                context.startActivity(intent)
            } else {
                LoginActivity.start(context)
            }
        }
    }

    class PickBankcard : ActivityResultContract<PickBankcard.Input, BankcardResponse?>() {
        override fun createIntent(context: Context, input: Input): Intent {
            return Intent(context, BankcardListActivity::class.java)
                .apply {
                    putExtra(IS_PICK_MODE, true)
                    putExtra(PAGE_TITLE, input.pageTitle)
                    // A null id is stored as -1L, and onCreate turns -1L back into null. A real
                    // card whose id is -1 would therefore be read as no default.
                    putExtra(DEFAULT_PICK_BANKCARD_ID, input.bankcardId ?: -1L)
                }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): BankcardResponse? {
            // A cancelled pick or a result with no intent gives null to the caller.
            return if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableExtra(BANKCARD)
            } else {
                null
            }
        }

        data class Input(
            val pageTitle: String,
            val bankcardId: Long?,
        )
    }

    private val bankcardVM by viewModels<BankcardListViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val defaultBankcardId = intent.getLongExtra(DEFAULT_PICK_BANKCARD_ID, -1L)
        val isPickMode = intent.getBooleanExtra(IS_PICK_MODE, false)
        val pageTitle = intent.getStringExtra(PAGE_TITLE) ?: ""
        bankcardVM.init(isPickMode, pageTitle, defaultBankcardId.takeIf { it != -1L })
        setContent {
            ZoneTheme {
                // The picked card is returned under BANKCARD with RESULT_OK, then the activity
                // finishes.
                BankcardListScreen(bankcardListVM = bankcardVM, onPickBankcard = { bankcard ->
                    setResult(Activity.RESULT_OK, Intent().putExtra(BANKCARD, bankcard))
                    finish()
                })
            }
        }
        lifecycleScope.launchWhenCreated {
            // Collection runs only while the lifecycle is at least CREATED, and it restarts after
            // any drop below that state.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                LoginManager.state.collect {
                    if (it is LoginManager.State.Logout) {
                        finish()
                    }
                }
            }
        }
    }
}
