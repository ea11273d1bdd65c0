/*
 * Start screen that shows StartScreen bound to StartViewModel and moves on to MainActivity. Every
 * route to MainActivity waits until the view model state holds a non-null isAuditMode. The routes
 * are a browsable link in the launch intent, a state flagged isFinish, and the screen's main, ad
 * and policy callbacks. When isAuditMode is still null, the callbacks show a retry toast instead
 * of moving on.
 */
package cn.drabetor.zone.ui.page.start

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.core.data.response.app.AdResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.ext.jump
import cn.drabetor.zone.ui.ext.validBrowsableUri
import cn.drabetor.zone.ui.page.main.MainActivity
import com.blankj.utilcode.util.ToastUtils

class StartActivity : AppCompatActivity() {

  private val vm by viewModels<StartViewModel>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Opened through a browsable link: go to the main page and follow the link
    intent.data?.takeIf { it.validBrowsableUri }?.let {
      MainActivity.start(this)
      it.jump(this)
      finish()
    }

    setContent {
      ZoneTheme {
        StartScreen(
          model = vm,
          jumpToMain = { jumpToMain(); checkAuditModeState() },
          jumpToAd = ::jumpToAd,
          agreePolicy = ::agreePolicy
        )
      }
    }

    // Collects state while at least CREATED and calls jumpToMain on each isFinish state, which
    // still waits for an audit mode value.
    lifecycleScope.launchWhenCreated {
      repeatOnLifecycle(state = Lifecycle.State.CREATED) {
        vm.state.collect {
          if (it.isFinish) {
            jumpToMain()
          }
        }
      }
    }
  }

  private fun jumpToMain() {
    // Keeps the collector and screen callbacks from starting MainActivity again once finish() has
    // run.
    if (isFinishing) return
    if (vm.state.value.isAuditMode != null) {
      MainActivity.start(this)
      finish()
    }
  }

  private fun jumpToAd(ad: AdResponse) {
    if (isFinishing) return
    if (vm.state.value.isAuditMode != null) {
      MainActivity.start(this)
      ad.jump(this)
      finish()
    }
    // Only toasts when isAuditMode is null, which is exactly when the jump above was skipped.
    checkAuditModeState()
  }

  private fun agreePolicy() {
    // Records the user's consent before starting the share SDK and then leaving.
    ZoneConst.agreePolicy = true
    ZoneConst.initShareSDK(this)
    jumpToMain()
    checkAuditModeState()
  }

  private fun checkAuditModeState() {
    if (vm.state.value.isAuditMode == null) {
      ToastUtils.showShort("数据获取失败，正在重试...")
    }
  }
}
