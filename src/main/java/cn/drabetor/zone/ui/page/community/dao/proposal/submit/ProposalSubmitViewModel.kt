/*
 * Keeps the proposal form state for one DAO. init stores the id and refreshes the precondition,
 * the screen edits title and content as Compose state, and submit sends them through the
 * repository while publishing progress and the result in a state flow.
 */
package cn.drabetor.zone.ui.page.community.dao.proposal.submit

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.UseCase
import cn.drabetor.zone.core.data.response.community.ProposalPreconditionResponse
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.ui.ext.TaskUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProposalSubmitViewModel : ViewModel() {
    private var daoId = 0L
    /**
     * The lambda reads daoId when it runs, so refreshes after init use the stored id instead of
     * the initial 0.
     */
    val precondition: UseCase<ProposalPreconditionResponse> =
        TaskUseCase { CommunityRepository.getProposalPrecondition(daoId) }

    private val _submitting = MutableStateFlow<StateData<Any>>(StateData.None)
    val submitting: StateFlow<StateData<Any>> = _submitting.asStateFlow()

    var title by mutableStateOf("")
    var content by mutableStateOf("")

    fun init(daoId: Long) {
        this.daoId = daoId
        precondition.refresh()
    }

    private var submitJob: Job? = null
    fun submit() {
        // 取消当前的请求
        cancelSubmit()
        // title and content are read inside the coroutine, so edits made before it reaches the
        // repository call are included in the submission.
        submitJob = viewModelScope.launch(Dispatchers.IO) {
            _submitting.update { StateData.Loading }
            // The repository result replaces Loading; if the job is cancelled mid-call, cancelSubmit
            // moves submitting out of Loading.
            _submitting.update {
                CommunityRepository.submitProposal(
                    daoId = daoId,
                    title = title,
                    content = content
                )
            }
        }
    }

    fun cancelSubmit() {
        submitJob?.cancel()
        // Only a Loading state is reset to None; a finished result stays visible after cancelling.
        _submitting.update { if (it == StateData.Loading) StateData.None else it }
    }
}
