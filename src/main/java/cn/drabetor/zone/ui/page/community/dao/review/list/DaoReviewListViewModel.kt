/*
 * Holds the data for a screen listing the reviews of one dao: init stores the id and name, then
 * refreshes the rating, the user's own review and the paged review list. Each loader lambda reads
 * daoId when it runs. Two coroutines on Dispatchers.IO listen on SharedFlowBus: a
 * DaoReviewEvent.Publish reloads all three, and a matching DaoReviewResponse replaces the current
 * user's review in place. The sort type is read only by the list loader, so changing it is
 * followed by a list refresh.
 */
package cn.drabetor.zone.ui.page.community.dao.review.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.core.SharedFlowBus
import cn.drabetor.common.core.collect
import cn.drabetor.common.data.Pagination
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.StateData.Companion.toSuccessState
import cn.drabetor.common.data.UseCase
import cn.drabetor.zone.core.DaoReviewEvent
import cn.drabetor.zone.core.data.response.community.DaoRatingResponse
import cn.drabetor.zone.core.data.response.community.DaoReviewResponse
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.ui.ext.Pagination
import cn.drabetor.zone.ui.ext.TaskUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class DaoReviewListViewModel : ViewModel() {

    // 初始化参数
    var daoId: Long = 0
        /**
         * Set only through init and 0 until then; the three loader lambdas read it on each call,
         * so init must run before any refresh.
         */
        private set
    var daoName: String = ""
        private set

    // 筛选条件（仅影响列表请求）
    private val _sortType = MutableStateFlow(SortType.Newest)
    val sortType: StateFlow<SortType> = _sortType.asStateFlow()

    // API
    val rating: UseCase<DaoRatingResponse?> = TaskUseCase<DaoRatingResponse?> {
        CommunityRepository.getDaoRating(daoId = daoId)
    }
    val myReview: UseCase<DaoReviewResponse?> = TaskUseCase<DaoReviewResponse?> {
        CommunityRepository.getMyDaoReview(daoId = daoId)
    }
    /**
     * index and count are passed through as page and size.
     */
    val reviews: Pagination<DaoReviewResponse> = Pagination<DaoReviewResponse> { pageNumber, pageSize ->
        CommunityRepository.listDaoReview(
            daoId = daoId,
            sortType = when (sortType.value) {
                // sortType.value is read each time a page loads, so Newest sends 1 and Hottest
                // sends 2 with whatever order is current.
                SortType.Newest -> 1
                SortType.Hottest -> 2
            },
            pageNumber = pageNumber,
            pageSize = pageSize,
        )
    }

    fun init(daoId: Long, daoName: String) {
        this.daoId = daoId
        this.daoName = daoName

        // The id and name are assigned first so these loads see them.
        rating.refresh()
        myReview.refresh()
        reviews.refresh()

        viewModelScope.launch(Dispatchers.IO) {
            SharedFlowBus.collect<DaoReviewEvent.Publish> {
                rating.refresh()
                myReview.refresh()
                reviews.refresh()
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // myReview is replaced only while it holds a Success with non-null data whose id
            // equals the incoming one; other states stay unchanged.
            SharedFlowBus.collect<DaoReviewResponse> { response ->
                (myReview.value as? StateData.Success)?.data?.let { data ->
                    if (data.id == response.id) {
                        // 更新数据
                        myReview.update {
                            StateData.toSuccessState(response)
                        }
                    }
                }
            }
        }
    }

    /**
     * 切换排序方式并刷新列表
     */
    fun switchSortType() {
        // Flips between the two values, e.g. Newest becomes Hottest.
        _sortType.update {
            when (it) {
                SortType.Newest -> SortType.Hottest
                SortType.Hottest -> SortType.Newest
            }
        }
        reviews.refresh()
    }

    /**
     * 筛选枚举
     */
    enum class SortType {
        Newest,
        Hottest
    }

}
