/*
 * Supplies the community square screen with a recommended-post list and two paged feeds, the
 * general feed and the followed feed, all read through CommunityRepository and run in
 * viewModelScope. The recommended list is a separate StateFlow that refreshRecommendedPosts writes
 * to. Reloading the general feed from its start also triggers that refresh, so one pull-to-refresh
 * updates both.
 */
package cn.drabetor.zone.ui.page.community.square

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.Pagination
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.core.repository.CommunityRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CommunitySquareViewModel : ViewModel() {

    /**
     * Holds StateData.None until refreshRecommendedPosts first runs.
     */
    private val _recommendedPosts =
        MutableStateFlow<StateData<Page<PostResponse>>>(StateData.None)
    val recommendedPosts: StateFlow<StateData<Page<PostResponse>>> = _recommendedPosts.asStateFlow()

    val posts = object : Pagination<PostResponse>(viewModelScope) {
        override suspend fun load(pageNumber: Int, pageSize: Int): StateData<Page<PostResponse>> {
            // Reloading the first page also refreshes the recommended posts
            if (isFirstPage()) {
                refreshRecommendedPosts()
            }
            return CommunityRepository.listPost(pageNumber, pageSize, isRecommended = false)
        }
    }

    val followedPosts = object : Pagination<PostResponse>(viewModelScope) {
        override suspend fun load(pageNumber: Int, pageSize: Int): StateData<Page<PostResponse>> {
            return CommunityRepository.listFollowedPost(pageNumber, pageSize)
        }
    }

    /**
     * Launches its own coroutine and returns at once, so the feed load that calls it does not wait
     * for it. The recommended result and the feed page can arrive in either order.
     */
    fun refreshRecommendedPosts() {
        viewModelScope.launch(Dispatchers.IO) {
            // Sets loading first so observers see progress. The repository result below then
            // replaces it, whether that result is data or an error state.
            _recommendedPosts.value = StateData.loading()
            // Asks for a fixed first page of 20 recommended posts. This list is never paged
            // further.
            _recommendedPosts.value = CommunityRepository.listPost(1, 20, isRecommended = true)
        }
    }
}
