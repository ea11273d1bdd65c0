package cn.drabetor.common.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update

abstract class JobUseCase<T>(
    val coroutineScope: CoroutineScope,
) : BaseUseCase<T>() {

    var job: Job? = null

    @JvmName("updateJob")
    fun setJob(job: Job?) {
        this.job = job
    }

    /**
     * Cancels the job, if one was stored, and moves the state out of Loading, which the cancelled
     * job can no longer replace; job stays set afterwards.
     */
    override fun cancel() {
        job?.cancel()
        flow.update { if (it == StateData.Loading) StateData.None else it }
    }

    override fun refresh() {}

}
