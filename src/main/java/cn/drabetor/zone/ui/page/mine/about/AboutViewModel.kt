/*
 * Holds the installed version label and an update-check state, published read-only, and each check
 * sets that state to loading and then to the repository's result.
 */
package cn.drabetor.zone.ui.page.mine.about

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.app.AppVersionResponse
import cn.drabetor.zone.core.repository.AppRepository
import com.blankj.utilcode.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AboutViewModel : ViewModel() {

    /**
     * Computed once when the view model is created, so a version name of 1.2.0 yields V1.2.0.
     */
    val currentAppVersion = "V${AppUtils.getAppVersionName()}"

    private val _latestAppVersion = MutableStateFlow<StateData<AppVersionResponse>>(StateData.None)
    val latestAppVersion: StateFlow<StateData<AppVersionResponse>> = _latestAppVersion

    fun checkForUpdates() {
        // Each call starts its own coroutine on the IO dispatcher, and it is cancelled when the
        // view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            _latestAppVersion.value = StateData.loading()
            val response = AppRepository.getLatestAppVersion()
            _latestAppVersion.value = response
        }
    }

}
