/*
 * Holds one calendar entry's loaded state and its pre-order toggle. Setting calendarId reloads
 * calendar. preBuy reads the loaded entry and sends the opposite of its current isPreOrder flag,
 * so calendar must hold data before preBuy can do anything. A PreBuy event collected from
 * SharedFlowBus updates the cached entry in place without reloading it.
 */
package cn.drabetor.zone.ui.page.community.calendar.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.core.SharedFlowBus
import cn.drabetor.common.core.collect
import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.StateData.Companion.toSuccessState
import cn.drabetor.common.data.UseCase
import cn.drabetor.common.data.getDataOrNull
import cn.drabetor.zone.core.CalendarEvent
import cn.drabetor.zone.core.data.response.community.SaleCalendarResponse
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.ui.ext.TaskUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

class CalendarDetailViewModel : ViewModel() {

    /**
     * The refresh runs only when the id actually changes, so assigning the same id again does not
     * fetch again.
     */
    var calendarId: Long by Delegates.observable(0L) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            calendar.refresh()
        }
    }

    val calendar: UseCase<SaleCalendarResponse> = TaskUseCase {
        CommunityRepository.getSaleCalendar(calendarId)
    }

    val preBuy: UseCase<Any?> = TaskUseCase {
        val data = calendar.value.getDataOrNull()
            ?: return@TaskUseCase StateData.Error(AppException(message = "日历详情数据为空"))
        CommunityRepository.preBuySaleCalendar(calendarId, !data.isPreOrder)
    }

    init {
        viewModelScope.launch {
            SharedFlowBus.collect(CalendarEvent.PreBuy::class.java, ::onPreBuyEvent)
        }
    }

    private fun onPreBuyEvent(event: CalendarEvent.PreBuy) {
        // The event is dropped while calendar holds no data.
        val data = calendar.value.getDataOrNull() ?: return
        // Events for other ids are ignored. For example, with preOrderNum 0 and bought false, the
        // count stays at 0 instead of going to -1.
        if (data.id == event.calendarId) {
            (calendar as MutableStateFlow<StateData<SaleCalendarResponse>>).update {
                data.copy(
                    isPreOrder = event.bought,
                    preOrderNum = if (event.bought) data.preOrderNum + 1
                        else (data.preOrderNum - 1).coerceAtLeast(0)
                ).toSuccessState()
            }
        }
    }
}
