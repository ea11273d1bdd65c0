/*
 * Uploads several files at once on the IO dispatcher, one child coroutine per file. The children
 * merge each file's latest percent into one overall progress value and emit each file's URL or
 * error on itemResults as it arrives. The parent waits for every child, then sets the inherited
 * flow to a success state holding the collected URLs. Calling upload again cancels the previous
 * job first, and the new job is handed to setJob.
 */
package cn.drabetor.zone.core.usecase

import cn.drabetor.common.data.JobUseCase
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.StateData.Companion.toErrorState
import cn.drabetor.common.data.StateData.Companion.toSuccessState
import cn.drabetor.zone.core.data.request.user.UploadType
import cn.drabetor.zone.core.data.response.user.UploadFileState
import cn.drabetor.zone.core.repository.UserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Collections

class MultiUploadUseCase(coroutineScope: CoroutineScope) : JobUseCase<List<String>>(coroutineScope) {

    /**
     * Overall progress across all files of a call, starting at 0.
     */
    private val _progress = MutableStateFlow(0f)
    val progress = _progress.asStateFlow()

    /**
     * Has no replay or buffer, so emit waits for current collectors, and results emitted while
     * nothing collects are dropped.
     */
    val itemResults = MutableSharedFlow<StateData<String>>()

    fun upload(files: List<Pair<String, UploadType>>) {
        job?.cancel()
        val job = coroutineScope.launch(Dispatchers.IO) {
            flow.update { StateData.loading() }
            // With an empty list no child is launched, progress is never touched and the flow ends
            // as success with an empty list.
            val sum = files.size.toFloat()
            // Synchronized because children on the IO dispatcher add URLs in parallel; URLs land
            // in completion order, not input order.
            val imgs = Collections.synchronizedList(mutableListOf<String>())
            // One slot per file position, holding that file's latest reported percent.
            val percents = FloatArray(files.size)
            files.forEachIndexed { index, (filepath, uploadType) ->
                launch {
                    UserRepository.uploadFile(filepath, uploadType).collectLatest { it->
                        when (it) {
                            is UploadFileState.Progress -> {
                                // Overall progress sums every file's latest percent. For example,
                                // percents 1, 1, 0.5 and 0 out of 4 files give 2.5 / 4 =
                                // 0.625.
                                _progress.update { _ ->
                                    synchronized(percents) {
                                        percents[index] = it.percent
                                        percents.sum() / sum
                                    }
                                }
                            }
                            is UploadFileState.Success -> {
                                itemResults.emit(it.url.toSuccessState())
                                imgs.add(it.url)
                                // Cancels only this file's child coroutine to stop collecting
                                // after a final state; siblings and the parent keep running.
                                cancel()
                            }
                            is UploadFileState.Failure ->{
                                itemResults.emit(it.exception.toErrorState())
                                cancel()
                            }
                            UploadFileState.Preparing -> {}
                        }
                    }
                }
            }
            // The list is published only once every file's upload has ended.
            coroutineContext.job.children.toList().joinAll()
            // Failed files add no URL, so the list can be shorter than the input.
            flow.update { imgs.toSuccessState() }
        }
        setJob(job)
    }
}
