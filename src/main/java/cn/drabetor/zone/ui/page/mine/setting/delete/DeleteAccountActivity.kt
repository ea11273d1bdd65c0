/*
 * Opens the account-deletion screen and shows the view model's errors as toasts. The static start
 * checks login state first, so only logged-in users reach this activity. onCreate sets the Compose
 * content and then watches the view model's state while the activity exists.
 */
package cn.drabetor.zone.ui.page.mine.setting.delete

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.login.LoginActivity
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.flow.distinctUntilChangedBy

class DeleteAccountActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // The login flag is read when start is called, so a logged-out caller is sent to the
            // login screen instead.
            if (LoginManager.isLogin.value) {
                context.startActivity(Intent(context, DeleteAccountActivity::class.java))
            } else {
                LoginActivity.start(context)
            }
        }
    }

    /**
     * viewModels() ties this view model to the activity, so its state outlives configuration
     * changes such as rotation.
     */
    private val viewModel: DeleteAccountViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ZoneTheme {
                DeleteAccountScreen()
            }
        }
        lifecycleScope.launchWhenCreated {
            // Collection runs while the activity is at least CREATED and is cancelled when it is
            // destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // A null or blank error shows no toast; an error stays in the state, so it toasts once.
                viewModel.state.distinctUntilChangedBy { it.error }.collect { uiState ->
                    uiState.error?.let { error ->
                        if (error.isNotBlank()) {
                            ToastUtils.showShort(error)
                        }
                    }
                }
            }
        }
    }
}
