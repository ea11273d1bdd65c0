/*
 * Holds the editable signature as Compose state, plus an update task that sends that signature to
 * the user repository.
 */
package cn.drabetor.zone.ui.page.mine.profile.signature

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import cn.drabetor.zone.core.repository.UserRepository
import cn.drabetor.zone.ui.ext.TaskUseCase

class SignatureViewModel : ViewModel() {

    var signature by mutableStateOf("")

    /**
     * Reads signature at call time, so each run sends the latest text.
     */
    val updating = TaskUseCase {
        UserRepository.updateUserInfo(signature = signature)
    }
}
