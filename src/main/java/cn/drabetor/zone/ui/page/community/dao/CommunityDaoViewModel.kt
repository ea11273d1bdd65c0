/*
 * Holds state for the community dao screen: a short pinned list of joined daos, public and
 * personal dao paging lists, and a keyword search over daos and posts. A search stores the
 * keyword, turns search mode on, then refreshes the dao and post search sources concurrently.
 * searchResult combines those two sources into one value. Login changes and SharedFlowBus events
 * trigger refreshes or a reset of the pinned list and the dao search result.
 */
package cn.drabetor.zone.ui.page.community.dao

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.core.SharedFlowBus
import cn.drabetor.common.data.Pagination
import cn.drabetor.common.data.StateData
import cn.drabetor.common.core.collect
import cn.drabetor.common.data.StateData.Companion.convert
import cn.drabetor.common.data.UseCase
import cn.drabetor.common.data.autoRefresh
import cn.drabetor.common.data.isLoading
import cn.drabetor.common.data.reset
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.DaoEvent
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.data.response.community.DaoResponse
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.ui.ext.Pagination
import cn.drabetor.zone.ui.ext.TaskUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class CommunityDaoViewModel : ViewModel() {

    /**
     * Keeps the running search refresh, so a new refresh cancels the previous one before starting.
     */
    private var _searchJob: Job? = null
    private val _isSearchMode = MutableStateFlow(false)
    val isSearchMode: StateFlow<Boolean> = _isSearchMode.asStateFlow()

    /**
     * Requests only page one with three joined daos and keeps just the page records.
     */
    val daoPinned: UseCase<List<DaoResponse>> = TaskUseCase(
        invoke = {
            StateData.convert(CommunityRepository.listJoinedDao(pageNumber = 1, pageSize = 3)) { it.records }
        }
    )

    private fun autoRefreshDaoPinned() {
        // When logged out nothing is loaded, so the pinned list only refreshes for a logged-in
        // user.
        if (LoginManager.isLogin().value) daoPinned.autoRefresh()
    }

    /**
     * Both search loaders read this when they run, so it must be set before refreshSearch is
     * called, as search does.
     */
    private var _searchKeyword = ""

    /**
     * Fetches only the first three matching daos; this result has no further paging.
     */
    val daoSearchResult: UseCase<Page<DaoResponse>> = TaskUseCase(
        invoke = {
            CommunityRepository.listDao(1, 3, keyword = _searchKeyword)
        }
    )

    val postSearchResult: Pagination<PostResponse> = Pagination(
        load = { page, size ->
            CommunityRepository.listPost(page, size, keyword = _searchKeyword)
        }
    )

    // 只取帖子搜索第一页的结果
    val searchResult: Flow<SearchResult> = postSearchResult.current
        .filter { postSearchResult.isFirstPage }
        .combine(daoSearchResult) { post: StateData<Page<PostResponse>>, dao: StateData<Page<DaoResponse>> ->
            SearchResult(
                keyword = _searchKeyword,
                dao = dao,
                post = post,
            )
        }

    data class SearchResult(
        val keyword: String,
        val dao: StateData<Page<DaoResponse>>,
        val post: StateData<Page<PostResponse>>,
    ) {
        /**
         * True only while both the dao and the post results are loading; once either one finishes
         * it becomes false.
         */
        val isLoading: Boolean = dao.isLoading() && post.isLoading()
    }

    /**
     * The keyword is assigned first because the refresh below reads it.
     */
    fun search(keyword: String) {
        _searchKeyword = keyword
        setSearchMode(true)
        refreshSearch()
    }

    fun refreshSearch() {
        _searchJob?.cancel()
        // Both refreshes run as children of this one job, so cancelling it stops both.
        _searchJob = viewModelScope.launch(Dispatchers.IO) {
            launch {
                daoSearchResult.refresh()
            }
            launch {
                postSearchResult.refresh()
            }
        }
    }

    fun setSearchMode(mode: Boolean) {
        _isSearchMode.value = mode
    }

    /**
     * Passes 0 as the third listDao argument, where personalDaos passes 1.
     */
    val publicDaos: Pagination<DaoResponse> = Pagination(
        load = { page, size ->
            // 加载第一页时刷新已加入的dao
            if (isFirstPage) autoRefreshDaoPinned()
            CommunityRepository.listDao(page, size, 0)
        }
    )

    val personalDaos: Pagination<DaoResponse> = Pagination(
        load = { page, size ->
            // 加载第一页时刷新已加入的dao
            if (isFirstPage) autoRefreshDaoPinned()
            CommunityRepository.listDao(page, size, 1)
        }
    )

    init {
        // 登录后加载已加入的dao，退出登录后重置
        viewModelScope.launch(Dispatchers.IO) {
            LoginManager.isLogin().collect {
                if (it) {
                    autoRefreshDaoPinned()
                } else {
                    daoPinned.reset()
                }
            }
        }
        // dao更新后，搜索模式下刷新dao搜索结果
        viewModelScope.launch(Dispatchers.IO) {
            SharedFlowBus.collect<DaoResponse> {
                // Dao updates that arrive outside search mode are ignored and do not refresh the
                // search result.
                if (isSearchMode.value) {
                    daoSearchResult.autoRefresh()
                }
            }
        }
        // 加入dao后延迟刷新已加入的dao
        viewModelScope.launch(Dispatchers.IO) {
            SharedFlowBus.collect<DaoEvent.Join> {
                delay(300)
                autoRefreshDaoPinned()
            }
        }
    }
}
