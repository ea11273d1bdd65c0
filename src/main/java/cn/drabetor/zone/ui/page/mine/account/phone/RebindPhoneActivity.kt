/*
 * Lets the user replace their bound phone number. A caller launches this screen through Contract,
 * passing in the current number. The screen and view model drive the flow while a collector
 * watches the view model's state. When rebinding succeeds, the collector returns the new number
 * under the same PHONE_KEY and closes the activity.
 */
package cn.drabetor.zone.ui.page.mine.account.phone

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
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.blankj.utilcode.util.ToastUtils

class RebindPhoneActivity : AppCompatActivity() {

    companion object {
        private const val PHONE_KEY = "phone"
    }

    /**
     * Input is the current number and output is the new number.
     */
    class Contract : ActivityResultContract<String, String>() {

        override fun createIntent(context: Context, input: String): Intent {
            return Intent(context, RebindPhoneActivity::class.java).putExtra(PHONE_KEY, input)
        }

        /**
         * A result other than RESULT_OK, or a missing extra, yields an empty string, so a cancel
         * looks the same as an absent number.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): String {
            return if (resultCode == RESULT_OK) {
                intent?.getStringExtra(PHONE_KEY) ?: ""
            } else {
                ""
            }
        }

    }

    private val viewModel by viewModels<RebindPhoneViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeds the view model with the current number, or an empty string if the caller passed
        // none; this runs only on the first creation, not when the activity is recreated.
        if (savedInstanceState == null) viewModel.setPhone(intent.getStringExtra(PHONE_KEY) ?: "")
        setContent {
            ZoneTheme {
                RebindPhoneScreen(model = viewModel)
            }
        }
        lifecycleScope.launchWhenCreated {
            // With CREATED, collection continues while the activity is stopped, so a success that
            // arrives in the background still sets the result and finishes.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.state.collect { state ->
                    if (state.verifySendState is StateData.Error) {
                        val msg = state.verifySendState.exception.message ?: ""
                        if (msg.isNotBlank()) {
                            ToastUtils.showShort(msg)
                        }
                    }
                    if (state.isRebindSuccess) {
                        ToastUtils.showShort("绑定新手机号成功")
                        setResult(RESULT_OK, Intent().putExtra(PHONE_KEY, state.phone))
                        finish()
                    }
                }
            }
        }
    }
}
