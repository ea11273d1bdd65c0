/*
 * Hosts the add-bankcard Compose screen and closes itself on one of two events from observed state
 * flows. One coroutine watches the global login state and closes the page on logout. Another
 * watches the view model and, once an add succeeds, returns RESULT_OK with a true success extra
 * before closing. Callers start the page through the nested contract, which turns that extra into
 * a Boolean.
 */
package cn.drabetor.zone.ui.page.mine.wallet.bankcard.add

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
import cn.drabetor.zone.ui.common.theme.ZoneTheme

class AddBankcardActivity : AppCompatActivity() {

    private val viewModel: AddBankcardViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ZoneTheme {
                AddBankcardScreen(viewModel)
            }
        }

        // Close the page once the user logs out
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                LoginManager.state.collect {
                    if (it is LoginManager.State.Logout) {
                        finish()
                    }
                }
            }
        }
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.state.collect {
                    // addSuccess is compared with true, so both null and false leave the page
                    // open.
                    if (it.addSuccess == true) {
                        setResult(
                            Activity.RESULT_OK,
                            Intent().putExtra(ADD_SUCCESS_KEY, true)
                        )
                        finish()
                    }
                }
            }
        }
    }

    companion object {
        const val ADD_SUCCESS_KEY = "success"
    }

    class AddBankcard : ActivityResultContract<Unit, Boolean>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, AddBankcardActivity::class.java)
        }

        /**
         * Only the extra decides the answer; if the page closed without setting a result, intent
         * is null and this yields false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return intent?.getBooleanExtra(ADD_SUCCESS_KEY, false) ?: false
        }
    }
}
