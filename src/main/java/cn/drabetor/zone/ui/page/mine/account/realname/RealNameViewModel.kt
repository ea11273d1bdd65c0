/*
 * Keeps the entered name and ID card as Compose state and exposes two task use cases: info fetches
 * the user's real-name record, verify submits the fields. Info is first fetched when the view
 * model is created.
 */
package cn.drabetor.zone.ui.page.mine.account.realname

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.UseCase
import cn.drabetor.zone.core.data.response.user.UserRealInfoResponse
import cn.drabetor.zone.core.repository.UserRepository
import cn.drabetor.zone.ui.ext.TaskUseCase

class RealNameViewModel : ViewModel() {
    var name by mutableStateOf("")
    var idCard by mutableStateOf("")

    val info: UseCase<UserRealInfoResponse> = TaskUseCase {
        UserRepository.getUserRealInfo()
    }
    val verify: UseCase<Any> = TaskUseCase {
        // The name and idCard values are read when the task runs, and apply passes the repository
        // result through unchanged after any refresh.
        UserRepository.verifyRealInfo(name, idCard).apply {
            // Reload the stored real-name info once verification succeeds
            if (this is StateData.Success) {
                info.refresh()
            }
        }
    }

    init {
        info.refresh()
    }

}
