/*
 * Keeps the header state of one showroom group and pages through that group's collection items.
 * Callers set the group with init, and the pager then reads that state each time it loads a page.
 * Each successful load overwrites the stored count with the server's total. The state is exposed
 * only as a read-only StateFlow.
 */
package cn.drabetor.zone.ui.page.showroom.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.Pagination
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.doOnSuccess
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.collection.MyCollectionItemResponse
import cn.drabetor.zone.core.repository.CollectionRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ShowroomGroupViewModel : ViewModel() {
    data class State(
        val groupId: Long = 0,
        val groupName: String = "",
        val number: Int = 0,
        val isBlindBox: Boolean = false,
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    /**
     * The pager runs in viewModelScope, so its loads stop when the ViewModel is cleared.
     */
    val groupCollectionList = object : Pagination<MyCollectionItemResponse>(viewModelScope) {
        override suspend fun load(
            pageNumber: Int,
            pageSize: Int
        ): StateData<Page<MyCollectionItemResponse>> {
            // The two flags are always opposites: blind-box groups send false then true, and other
            // groups send true then false. The state is read at load time, so loading before init
            // uses groupId 0.
            return CollectionRepository.listMyCollectionList(state.value.groupId, pageNumber, pageSize, !state.value.isBlindBox, state.value.isBlindBox).doOnSuccess {
                _state.update { item -> item.copy(number = it.total) }
            }
        }
    }

    /**
     * Replaces the whole state rather than merging fields, so nothing from an earlier group
     * carries over.
     */
    fun init(groupId: Long, groupName: String, number: Int, isBlindBox: Boolean) {
        _state.update {
            State(
                groupId = groupId,
                groupName = groupName,
                number = number,
                isBlindBox = isBlindBox
            )
        }
    }
}
