/*
 * Shows a date picker above a scrolling list of calendar entries for the chosen date, both driven
 * by CommunityCalendarViewModel. The date changes through model.updateDate in two ways: a pick in
 * DatePicker, or a scroll gesture on the list that moves one day forward. The list body follows
 * the calendars state, showing a loading view, an error view with retry, the entries or an empty
 * view.
 */
package cn.drabetor.zone.ui.page.community.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import cn.drabetor.zone.ui.common.widget.compose.Loading
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import cn.drabetor.common.data.StateData
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.page.community.calendar.components.CalendarItem
import cn.drabetor.zone.ui.page.community.calendar.components.CalendarItemListener
import cn.drabetor.zone.ui.page.community.calendar.components.DatePicker

@Composable
fun CommunityCalendarScreen(
    model: CommunityCalendarViewModel = viewModel(),
) {
    val context = LocalContext.current
    // Both flows are read as State, so a change to the date or the calendars recomposes this
    // screen.
    val date = model.date.collectAsState()
    val calendars = model.calendars.collectAsState()
    val listener = CalendarItemListener(context)

    Column(Modifier.fillMaxSize()) {
        DatePicker(
            date = date.value,
            modifier = Modifier.padding(15.dp),
            onChange = model::updateDate
        )
        // The list takes the height left under the picker through weight(1f). The scroll callback
        // reads date.value when it fires, so a shown date of the 10th moves to the 11th.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .calendarNestedScroll { model.updateDate(date.value.plusDays(1)) },
            contentPadding = PaddingValues(horizontal = 15.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // Any StateData case not listed here adds no items, leaving the list blank.
            when (val state = calendars.value) {
                is StateData.Loading -> item { Loading(Modifier.fillParentMaxSize()) }

                is StateData.Error -> item {
                    // The retry click asks the calendars source to refresh and does not change the
                    // date.
                    Empty(
                        exception = state.exception,
                        modifier = Modifier.fillParentMaxSize(),
                        onClick = { model.calendars.refresh() }
                    )
                }

                is StateData.Success -> {
                    state.data?.let {
                        // An empty list shows the empty state over the whole list. A null data
                        // value adds nothing at all.
                        if (it.isNotEmpty()) items(it) { CalendarItem(it, listener) }
                        else item { Empty(Modifier.fillParentMaxSize()) }
                    }
                }

                else -> {}
            }
        }
    }
}

// Calls onNext through CalendarNSC once scrolling passes the trigger distance.
private fun Modifier.calendarNestedScroll(trigger: Dp = 5.dp, onNext: () -> Unit): Modifier =
    composed {
        // composed is needed because LocalDensity can only be read during composition. At density
        // 2.0 the default 5.dp becomes 10 px.
        val pxTrigger = with(LocalDensity.current) { trigger.roundToPx() }
        nestedScroll(CalendarNSC(pxTrigger, onNext))
    }
