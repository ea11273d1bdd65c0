package cn.drabetor.common.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

abstract class JobUseCase<T>(
    val coroutineScope: CoroutineScope,
) : BaseUseCase<T>() {

    var job: Job? = null

    @JvmName("updateJob")
    fun setJob(job: Job?) {
        this.job = job
    }

    /**
     * Only cancels the job, if one was stored; job stays set afterwards.
     */
    override fun cancel() {
        job?.cancel()
    }

    override fun refresh() {}

}
