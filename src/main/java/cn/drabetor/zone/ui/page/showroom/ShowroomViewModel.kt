/*
 * Keeps the showroom screen's state in one StateFlow and exposes two paged lists, one for each
 * display mode, loaded through CollectionRepository. switchMode and switchDataVisible change that
 * state by copying it. refreshMyShowroomInfo fetches the cover, number and counts on the IO
 * dispatcher and merges them in, and clearShowroomWithCollectionInfo resets everything to
 * defaults. Both loaders read the visibility flags only when a page is requested, so changing the
 * flags does not refetch pages already loaded.
 */
package cn.drabetor.zone.ui.page.showroom

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.drabetor.common.data.Pagination
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.collection.MyCollectionGroupResponse
import cn.drabetor.zone.core.data.response.collection.MyCollectionItemResponse
import cn.drabetor.zone.core.repository.CollectionRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ShowroomViewModel : ViewModel() {

    enum class Mode {
        /**
         * 分组模式
         */
        Group,

        /**
         * 列表模式
         */
        List
    }

    /**
     * The derived strings are fixed when an instance is built, so each copy() recomputes them; for
     * example collectionNum 3 and blindBoxNum 2 give totalStr "总收藏数：5". If both visibility flags
     * are false, currentNumStr falls through to blindBoxNumStr.
     */
    data class State(
        /**
         * 展示模式
         * @see Mode
         */
        val mode: Mode = Mode.Group,
        /**
         * 是否可视数字藏品数据
         */
        val visibleCollection: Boolean = true,
        /**
         * 是否可视加密盲盒数据
         */
        val visibleBlindBox: Boolean = true,
        /**
         * 藏品展示图
         */
        val coverUrl: String = "",
        /**
         * 当前展厅编号
         */
        val numbers: String = "",
        /**
         * 数字藏品数
         */
        val collectionNum: Int = 0,
        /**
         * 加密盲盒数
         */
        val blindBoxNum: Int = 0,
    ) {
        /**
         * 总藏品数
         */
        val totalNum = collectionNum + blindBoxNum

        /**
         * 总藏品数语。
         * 包含数字藏品数量和加密盲盒数量。
         * 格式：[总收藏数：n]
         */
        val totalStr = "总收藏数：%d".format(totalNum)

        /**
         * 加密盲盒数语。
         * 包含加密盲盒数量。
         * 格式：[加密盒子：n]
         */
        val blindBoxNumStr = "加密盒子：%d".format(blindBoxNum)

        /**
         * 数字藏品数语。
         * 包含数字藏品数量。
         * 格式：[数字藏品：n]
         */
        val collectionNumStr = "数字藏品：%d".format(collectionNum)

        /**
         * 当前展厅总数量
         */
        val currentNumStr
            get() = if (visibleCollection && visibleBlindBox) totalStr else if (visibleCollection) collectionNumStr else blindBoxNumStr
    }

    /**
     * All writes go through update, which retries its copy against the latest value so concurrent
     * changes are not lost.
     */
    private val _state = MutableStateFlow(State())
    val state = _state.asStateFlow()

    val myCollectionList: Pagination<MyCollectionItemResponse> =
        object : Pagination<MyCollectionItemResponse>(viewModelScope) {
            override suspend fun load(
                pageNumber: Int,
                pageSize: Int
            ): StateData<Page<MyCollectionItemResponse>> {
                // Reads the flags at call time, so each page uses whatever visibility is current
                // when it loads.
                return CollectionRepository.listMyCollectionList(
                    pageNumber = pageNumber,
                    pageSize = pageSize,
                    hasCollection = state.value.visibleCollection,
                    hasBlindBox = state.value.visibleBlindBox
                )
            }
        }

    val myCollectionGroup: Pagination<MyCollectionGroupResponse> =
        object : Pagination<MyCollectionGroupResponse>(viewModelScope) {
            override suspend fun load(
                pageNumber: Int,
                pageSize: Int
            ): StateData<Page<MyCollectionGroupResponse>> {
                // Same filtering as the list loader, but the page arguments are passed by
                // position.
                return CollectionRepository.listMyCollectionGroup(
                    pageNumber,
                    pageSize,
                    hasCollection = state.value.visibleCollection,
                    hasBlindBox = state.value.visibleBlindBox
                )
            }
        }

    /**
     * 切换展示模式
     */
    fun switchMode() {
        _state.update {
            it.copy(
                mode = when (it.mode) {
                    // Each call flips to the other mode, so two calls restore the original mode.
                    Mode.List -> Mode.Group
                    Mode.Group -> Mode.List
                }
            )
        }
    }

    /**
     * 切换展示内容
     */
    fun switchDataVisible(
        visibleCollection: Boolean,
        visibleBlindBox: Boolean
    ) {
        // Sets both flags in one update so no observer sees a half-applied change; the paginations
        // are not reloaded here.
        _state.update {
            it.copy(
                visibleCollection = visibleCollection,
                visibleBlindBox = visibleBlindBox
            )
        }
    }

    /**
     * 刷新当前用户展厅信息
     * 当前展厅信息包括：
     * - 展厅展示照
     * - 展厅编号
     * - 收藏总数
     */
    fun refreshMyShowroomInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            // Error, Loading and None all leave the state untouched, keeping any earlier info.
            when (val data = CollectionRepository.getMyShowroomInfo()) {
                is StateData.Error -> {}
                StateData.Loading, StateData.None -> {}
                is StateData.Success -> {
                    // A successful response with a null payload is also ignored.
                    data.data?.let { result ->
                        _state.update {
                            // The number gets a "No:" prefix, so collectNo 12 becomes "No:12", and
                            // the new counts refresh the derived totals.
                            it.copy(
                                coverUrl = result.coverUrl,
                                numbers = "No:${result.collectNo}",
                                collectionNum = result.amount,
                                blindBoxNum = result.boxNum
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 清除当前展厅藏品信息。
     * 该方法会将当前展厅藏品信息进行重置。
     */
    fun clearShowroomWithCollectionInfo() {
        // Restores every default, including Group mode and both flags true, not just the showroom
        // info.
        _state.update { State() }
    }

}
