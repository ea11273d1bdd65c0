/*
 * Uploads one file on the IO dispatcher and mirrors each repository state into the inherited flow.
 * Preparing and Progress keep it loading while setting progress, with Preparing resetting it to 0.
 * Success and Failure become a success with the URL or an error. Calling upload again cancels the
 * previous job first.
 */
package cn.drabetor.zone.core.usecase

import cn.drabetor.common.data.JobUseCase
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.request.user.UploadType
import cn.drabetor.zone.core.data.response.user.UploadFileState
import cn.drabetor.zone.core.repository.UserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class UploadUseCase(coroutineScope: CoroutineScope) : JobUseCase<String>(coroutineScope) {

    private val _progress = MutableStateFlow(0f)
    val progress = _progress.asStateFlow()

    fun upload(filepath: String, type: UploadType) {
        job?.cancel()
        val job = coroutineScope.launch(Dispatchers.IO) {
            flow.update { StateData.loading() }
            // Plain collect handles every state in order, so no progress update is skipped.
            UserRepository.uploadFile(filepath, type).collect {
                val data = when (it) {
                    UploadFileState.Preparing -> {
                        _progress.update { 0f }
                        StateData.loading()
                    }
                    is UploadFileState.Progress -> {
                        _progress.update { _ -> it.percent }
                        StateData.loading()
                    }
                    is UploadFileState.Success -> {
                        StateData.success(it.url)
                    }
                    is UploadFileState.Failure -> {
                        StateData.error(it.exception)
                    }
                }
                // Every state, repeated loading states included, is written to the flow.
                flow.update { data }
            }
        }
        setJob(job)
    }
}
