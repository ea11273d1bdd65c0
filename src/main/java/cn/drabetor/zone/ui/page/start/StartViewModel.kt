/*
 * Drives the start screen. On creation it fetches the app config on an IO coroutine. Only when the
 * policy has been agreed does it also show a cached splash ad with a per-second countdown on the
 * main thread. Both coroutines write into one State flow, which tells the UI the remaining
 * seconds, the ad, whether the audit flag is known yet, and when to leave the splash.
 */
package cn.drabetor.zone.ui.page.start

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.drabetor.common.data.dataOrNull
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.core.data.response.app.AdResponse
import cn.drabetor.zone.core.repository.AppRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StartViewModel : ViewModel() {
    /**
     * isAuditMode stays null until a config has been fetched, so observers can tell "not known
     * yet" apart from false.
     */
    data class State(
        val duration: Int = 0,
        val isFinish: Boolean = false,
        val ad: AdResponse? = null,
        val isAuditMode: Boolean? = null
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state

    /**
     * If the policy has not been agreed, initSplash never starts and isFinish stays false.
     */
    init {
        refreshAuditMode()
        if (ZoneConst.isAgreePolicy) {
            initSplash()
        }
    }

    private fun initSplash() {
        viewModelScope.launch(Dispatchers.Main) {
            val ad = AppRepository.getSplashAdFromCache()
            _state.update {
                it.copy(ad = ad)
            }
            if (null != ad) {
                // Count down from the ad duration to 0, one step per second
                var seconds = ad.duration
                // Because 0 is included, a duration of 3 emits 3, 2, 1 and 0, waiting four seconds
                // in total before finishing.
                while (seconds > -1) {
                    _state.update {
                        it.copy(duration = seconds)
                    }
                    delay(1000)
                    seconds -= 1
                }
            }
            // When no cached ad exists, control reaches here at once, so the splash ends without a
            // countdown.
            _state.update {
                it.copy(isFinish = true)
            }
        }
    }

    private fun refreshAuditMode() {
        viewModelScope.launch(Dispatchers.IO) {
            val appConfig = AppRepository.getAppConfig().dataOrNull
            if (appConfig != null) {
                // The flags are stored in ZoneConst as well as in this screen's state.
                ZoneConst.auditMode = appConfig.isAudit
                ZoneConst.grayscaleMode = appConfig.isGreyScreen
                _state.update {
                    it.copy(isAuditMode = appConfig.isAudit)
                }
            } else {
                // Retry until the app config is available
                refreshAuditMode()
            }
        }
    }
}
