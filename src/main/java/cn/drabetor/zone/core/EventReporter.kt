package cn.drabetor.zone.core

import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.repository.AppRepository
import cn.drabetor.zone.core.repository.CommunityRepository
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

object EventReporter {

    /**
     * Created on first use; the scope uses a SupervisorJob, so a failure in one report does not
     * cancel later launches. Reports keep running after the caller leaves.
     */
    private val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.IO) + CoroutineName("EventReporter")
    }

    fun reportForAdvertClick(advertId: Long) {
        coroutineScope.launch {
            AppRepository.reportAdClickEvent(advertId)
        }
    }

    /**
     * The post is fetched again only when the share report succeeds. On any other state nothing
     * follows.
     */
    fun reportForPostShare(postId: Long) {
        coroutineScope.launch {
            val response = CommunityRepository.reportPostShare(postId)
            if (response is StateData.Success) {
                response.data
                CommunityRepository.getPostById(postId)
            }
        }
    }

}
