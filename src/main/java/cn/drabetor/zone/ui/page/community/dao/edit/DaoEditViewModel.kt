package cn.drabetor.zone.ui.page.community.dao.edit

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.UseCase
import cn.drabetor.zone.core.data.response.community.DaoEditInfoResponse
import cn.drabetor.zone.core.data.response.community.DaoLabelResponse
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.core.usecase.UploadUseCase
import cn.drabetor.zone.ui.ext.TaskUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DaoEditViewModel : ViewModel() {
    private var daoId: Long = 0
    private var uploadJob: Job? = null

    var name by mutableStateOf("")
    var desc by mutableStateOf("")
    var imgUrl by mutableStateOf("")
    var label by mutableStateOf<DaoLabelResponse?>(null)

    /**
     * On success the loaded fields overwrite whatever the user has already typed into name, desc,
     * imgUrl and label. They are written on the main thread: a screen composing its first frame
     * meanwhile could miss a write from the IO thread.
     */
    val info = TaskUseCase<DaoEditInfoResponse?> {
        CommunityRepository.getDaoEditInfo(daoId).also {
            if (it is StateData.Success) withContext(Dispatchers.Main) {
                it.data?.apply {
                    name = daoName
                    desc = daoIntro
                    imgUrl = daoLogo
                    // A labelId of 0 means the dao has no label, so label keeps its current value
                    // rather than getting an empty one.
                    if (this.labelId != 0L) label = DaoLabelResponse(this.labelId, this.daoLabel)
                }
            }
        }
    }

    val edit = TaskUseCase<Any> {
        CommunityRepository.editDao(daoId, imgUrl, label, desc = desc)
    }

    val upload = UploadUseCase(viewModelScope)

    /**
     * Runs on every onCreate, including after rotation, since the view model outlives the
     * activity; the upload collector starts once and the edit info loads once per dao.
     */
    fun init(daoId: Long) {
        if (uploadJob != null && this.daoId == daoId) return
        this.daoId = daoId
        // Apply each successfully uploaded image as the new logo
        if (uploadJob == null) uploadJob = viewModelScope.launch {
            upload.collect {
                if (it is StateData.Success) {
                    it.data?.let { url -> imgUrl = url }
                }
            }
        }
        info.refresh()
    }
}
