/*
 * Shows a one-week date strip with a header for paging between weeks and a row of day cells that
 * report taps to the caller. DatePicker owns only the displayed week's Sunday; the selected date
 * lives with the caller and comes back through the date parameter. Changing date resets the
 * displayed week to the week containing it, while the header arrows move the displayed week
 * without changing the selection. Each day is drawn by DayItem, which animates a gradient fill and
 * text colour when it is the selected date.
 */
package cn.drabetor.zone.ui.page.community.calendar.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.primaryGradient
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Formats a date as its year and month for the header title; only the year and month fields are
 * used.
 */
private val datePickerTitleFormatter by lazy { DateTimeFormatter.ofPattern("yyyy年MM月") }

// Weeks start on Sunday.
private fun LocalDate.firstDayOfWeek(): LocalDate {
    // DayOfWeek ordinals run from Monday at 0 to Sunday at 6, so subtracting ordinal plus one
    // lands on the previous Sunday; for example a Wednesday (ordinal 2) moves back 3 days.
    return if (dayOfWeek == DayOfWeek.SUNDAY) this else minusDays(dayOfWeek.ordinal + 1L)
}

@Preview
@Composable
fun DatePickerPreview() {
    // Holds the selection locally and writes it back in onChange so the preview responds to taps.
    var date: LocalDate by remember {
        mutableStateOf(LocalDate.now())
    }
    DatePicker(
        modifier = Modifier.fillMaxWidth(),
        date = date,
    ) {
        date = it
    }
}

/**
 * Stateless with respect to the selection: taps on a day or on the today link only call onChange,
 * and the highlight moves only once the caller passes the new date back in.
 */
@Composable
fun DatePicker(
    date: LocalDate,
    modifier: Modifier = Modifier,
    onChange: (LocalDate) -> Unit,
) {
    // Keyed on date, so a new selection discards any arrow paging and jumps back to the week that
    // contains it.
    var firstDayDate by remember(date) {
        mutableStateOf(date.firstDayOfWeek())
    }
    val dateList by derivedStateOf {
        // Seven consecutive dates starting at the displayed Sunday, one per DayOfWeek value.
        List(DayOfWeek.values().size) {
            firstDayDate.plusDays(it.toLong())
        }
    }
    // Taken from the week's first day, so a week running from 28 June to 4 July is titled June.
    val month by derivedStateOf { firstDayDate.format(datePickerTitleFormatter) }
    // Compares the selected date, not the displayed week, so the today link stays visible after
    // paging as long as the selection is some other day.
    val today by derivedStateOf { date == LocalDate.now() }
    Column(modifier = modifier) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .background(Color(0xFF262829)),
        ) {
            Row(
                modifier = Modifier.align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(R.drawable.common_back_ic),
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .debounceClickable(interactionSource = remember { MutableInteractionSource() }) {
                            // Pages back one week; the selected date is untouched, so it may no
                            // longer appear in the row.
                            firstDayDate = firstDayDate.minusWeeks(1)
                        },
                )
                Text(
                    text = month,
                    modifier = Modifier.defaultMinSize(minWidth = 115.dp),
                    color = Color.White,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                )
                Image(
                    painter = painterResource(R.drawable.common_back_ic),
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(180F)
                        .size(16.dp)
                        .debounceClickable(interactionSource = remember { MutableInteractionSource() }) {
                            firstDayDate = firstDayDate.plusWeeks(1)
                        },
                )
            }
            androidx.compose.animation.AnimatedVisibility(
                modifier = Modifier
                    .align(Alignment.CenterEnd),
                visible = !today,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                Text(
                    modifier = Modifier
                        .padding(end = 13.dp)
                        .debounceClickable(interactionSource = remember { MutableInteractionSource() }) {
                            // Asks the caller to select today; the week then resets through the
                            // remember key on date.
                            onChange(LocalDate.now())
                        },
                    text = "回今天",
                    color = Color(0xFFF4D891),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF161616))
                .padding(horizontal = 12.dp, vertical = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            dateList.forEach {
                DayItem(
                    modifier = Modifier.weight(1F),
                    date = it, checked = it == date,
                ) {
                    onChange(it)
                }
            }
        }
    }
}

@Composable
private fun DayItem(
    date: LocalDate,
    checked: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Created once per cell and kept across recompositions.
    val brush = remember {
        primaryGradient.verticalBrush()
    }
    // Used as the filled fraction of the cell height, so the gradient grows downward from the top
    // when a cell becomes checked and shrinks when it is unchecked.
    val alphaAnimate by animateFloatAsState(if (checked) 1F else 0F)
    // Dark text for the checked cell over the gradient, half-transparent white otherwise.
    val textColor by animateColorAsState(Color(if (checked) 0xFF010101 else 0x80FFFFFF))
    Column(
        modifier = modifier
            .aspectRatio(37F / 52F)
            .background(Color(0xFF262829))
            .drawBehind {
                drawRect(
                    brush = brush,
                    size = size.copy(height = size.height * alphaAnimate),
                )
            }
            .debounceClickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(5.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ProvideTextStyle(
            TextStyle(
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.ExtraBold,
            ),
        ) {
            // Uses the English enum name cut to three letters, for example WEDNESDAY becomes WED,
            // independent of the device locale.
            Text(date.dayOfWeek.name.take(3).uppercase(), maxLines = 1)
            Text(date.dayOfMonth.toString(), maxLines = 1)
        }
    }
}
