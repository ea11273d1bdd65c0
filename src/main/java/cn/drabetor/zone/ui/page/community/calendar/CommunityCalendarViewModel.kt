/*
 * Holds the selected date and the sale calendar list loaded for it. It also patches that list in
 * place when pre-order or follow events arrive on SharedFlowBus. The loader reads date.value, so
 * updateDate sets the date and then refreshes. The two collectors started in init change only the
 * matching entry's flag and count, without loading again.
 */
package cn.drabetor.zone.ui.page.community.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.core.SharedFlowBus
import cn.drabetor.common.core.collect
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.UseCase
import cn.drabetor.common.data.getDataOrNull
import cn.drabetor.zone.core.CalendarEvent
import cn.drabetor.zone.core.data.response.community.SaleCalendarResponse
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.ui.ext.TaskUseCase
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.time.LocalDate

class CommunityCalendarViewModel : ViewModel() {

    private val _date = MutableStateFlow(LocalDate.now())
    val date: StateFlow<LocalDate> = _date.asStateFlow()

    /**
     * The block reads date.value when it runs rather than capturing a date, and refresh is called
     * once at construction so today's list is requested at once.
     */
    val calendars: UseCase<List<SaleCalendarResponse>> = TaskUseCase {
        CommunityRepository.listSaleCalendar(date.value)
    }.also { it.refresh() }

    fun updateDate(date: LocalDate) {
        // compareAndSet with the value just read also returns true when the new date equals the
        // current one, so a refresh follows in that case too.
        if (_date.compareAndSet(_date.value, date)) {
            calendars.refresh()
        }
    }

    init {
        // Each collect suspends for as long as viewModelScope lives, so each needs its own
        // coroutine.
        viewModelScope.launch {
            SharedFlowBus.collect(CalendarEvent.PreBuy::class.java, ::onPreBuyEvent)
        }
        viewModelScope.launch {
            SharedFlowBus.collect(CalendarEvent.Follow::class.java, ::onFollowEvent)
        }
    }

    private fun onPreBuyEvent(event: CalendarEvent.PreBuy) {
        // When getDataOrNull yields null, the event is dropped and the list is left untouched.
        val list = calendars.value.getDataOrNull() ?: return
        calendars.update {
            StateData.toSuccessState(
                list.map {
                    if (it.id == event.calendarId) {
                        // Example: preOrderNum 0 with bought false stays 0 instead of -1, and
                        // bought true raises it by one.
                        it.copy(
                            isPreOrder = event.bought,
                            preOrderNum = if (event.bought) it.preOrderNum + 1 else (it.preOrderNum - 1).coerceAtLeast(0)
                        )
                    } else {
                        it
                    }
                }
            )
        }
    }

    private fun onFollowEvent(event: CalendarEvent.Follow) {
        val list = calendars.value.getDataOrNull() ?: return
        calendars.update {
            StateData.toSuccessState(
                list.map {
                    // Same as the pre-order patch, applied to isFollow and followNum; entries with
                    // other ids are kept as they are.
                    if (it.id == event.calendarId) {
                        it.copy(
                            isFollow = event.followed,
                            followNum = if (event.followed) it.followNum + 1 else (it.followNum - 1).coerceAtLeast(0)
                        )
                    } else {
                        it
                    }
                }
            )
        }
    }
}
