/*
 * Shows the about screen in Compose and turns the view model's latest-version state into popups
 * and toasts. Collection starts in onCreate and runs while the activity is at least CREATED. A
 * Loading state shows the loading popup, and every other state dismisses it.
 */
package cn.drabetor.zone.ui.page.mine.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.getDataOrNull
import cn.drabetor.zone.core.data.response.app.AppVersionResponse
import cn.drabetor.zone.ui.common.popup.AppUpdatePopup
import cn.drabetor.zone.ui.common.popup.LoadingPopup
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.flow.collectLatest

class AboutActivity : AppCompatActivity() {
    private val aboutVM: AboutViewModel by viewModels()
    /**
     * Lazy, so one popup is built on first use and then reused for each show and dismiss.
     */
    private val loadingPopup by lazy { LoadingPopup.create(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ZoneTheme { AboutScreen() } }
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // collectLatest cancels handling of a state still in progress when a newer state
                // arrives.
                aboutVM.latestAppVersion.collectLatest {
                    if (it == StateData.Loading) {
                        loadingPopup.show()
                    } else {
                        loadingPopup.dismiss()
                    }
                    if (it is StateData.Success) {
                        it.getDataOrNull()?.run {
                            // The newer-version check comes first, so the toast appears only when
                            // no update exists and isLatestVersion holds. If both are false,
                            // nothing is shown.
                            if (isNewAppVersionExists()) {
                                AppUpdatePopup.show(this@AboutActivity, this)
                            } else if (isLatestVersion()) {
                                ToastUtils.showShort("已经是最新版本")
                            }
                        }
                    } else if (it is StateData.Error) {
                        val message = it.exception.message
                        // A null or blank error message gives no toast.
                        if (!message.isNullOrBlank()) {
                            ToastUtils.showShort(message)
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Starts the screen with no extras.
            val starter = Intent(context, AboutActivity::class.java)
            context.startActivity(starter)
        }
    }
}
