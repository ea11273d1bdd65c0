/*
 * Loads one DAO's details, rating, sticky posts and paged posts and proposals, and keeps them
 * current from the shared event bus. init must run first: it stores the id that every loader reads
 * and triggers the first refreshes. Join, Like and review-publish events for the same id reload
 * the details, a rating event replaces the rating, and a pin event reloads the sticky posts.
 */
package cn.drabetor.zone.ui.page.community.dao.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.core.SharedFlowBus
import cn.drabetor.common.core.collect
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.DaoEvent
import cn.drabetor.zone.core.DaoReviewEvent
import cn.drabetor.zone.core.PostEvent
import cn.drabetor.zone.core.data.response.community.DaoRatingResponse
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.core.data.response.community.ProposalResponse
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.ui.ext.Pagination
import cn.drabetor.zone.ui.ext.TaskUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DaoDetailViewModel : ViewModel() {
    /**
     * Stays 0 until init sets it; the loader lambdas read this property each time they run.
     */
    var daoId = 0L
        private set

    val dao = TaskUseCase {
        CommunityRepository.getDaoById(daoId)
    }
    val rating = TaskUseCase {
        CommunityRepository.getDaoRating(daoId)
    }
    val stickyPosts = TaskUseCase {
        CommunityRepository.listStickyPosts(daoId)
    }
    /**
     * Neither pager is refreshed by init; note the argument order differs between listPost and
     * listProposal.
     */
    val posts = Pagination<PostResponse> { current, pageSize ->
        CommunityRepository.listPost(current, pageSize, daoId)
    }
    val proposals = Pagination<ProposalResponse> { current, pageSize ->
        CommunityRepository.listProposal(daoId, current, pageSize)
    }

    fun init(daoId: Long) {
        this.daoId = daoId
        dao.refresh()
        rating.refresh()
        stickyPosts.refresh()

        // Collectors live in viewModelScope and end when the ViewModel is cleared; each further
        // init call starts another set.
        viewModelScope.launch(Dispatchers.IO) {
            SharedFlowBus.collect(DaoEvent.Join::class.java) {
                // daoId here is the init parameter, not the property.
                if (daoId == it.daoId) {
                    dao.refresh()
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            SharedFlowBus.collect(DaoEvent.Like::class.java) {
                if (daoId == it.daoId) {
                    dao.refresh()
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            SharedFlowBus.collect(DaoReviewEvent.Publish::class.java) {
                if (daoId == it.daoId) {
                    dao.refresh()
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Replace the current rating with the one carried by the event
            SharedFlowBus.collect(DaoRatingResponse::class.java) { r ->
                rating.update {
                    StateData.convert(it) { r }
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Any pin event reloads the sticky posts, whatever DAO it concerns.
            SharedFlowBus.collect(PostEvent.Pinned::class.java) {
                stickyPosts.refresh()
            }
        }
    }
}
