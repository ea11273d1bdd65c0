/*
 * Renders a seven-day sign-in board in Compose. A SignBoardResponse is turned into SignRecordState
 * entries, and SignBoard passes them to a custom layout as six small cells followed by one wide
 * final cell. SignRecordsLayout splits the available width into four columns separated by a fixed
 * gap. It gives the last child two columns plus the gap between them, and places children left to
 * right, wrapping to a second row once the running x position reaches the full width. Signed and
 * unsigned cells differ in text color, and only unsigned cells get a faint white border.
 */
package cn.drabetor.zone.ui.page.community.amber.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.zone.core.data.response.user.SignBoardResponse
import cn.drabetor.zone.ui.R

private val signRecordSpace = 15.dp

/**
 * Takes at most the first seven credit values. Entry i gets day number i + 1 and counts as signed
 * when i is below the response's days, so days = 3 marks the first three entries signed. Fewer
 * than seven credits yields fewer records, which SignBoard then declines to draw.
 */
fun SignBoardResponse.toRecords(): List<SignRecordState> {
    return credits.take(7).mapIndexed { index, recordCredit ->
        SignRecordState(
            days = index + 1,
            rewards = recordCredit,
            signed = index < days
        )
    }
}

@Preview
@Composable
fun SignRecordsPreview() {
    SignBoard(
        records = List(7) { index ->
            SignRecordState(index + 1, 10, index < 3)
        },
        modifier = Modifier.width(315.dp)
    )
}

@Composable
fun SignBoard(
    records: List<SignRecordState>,
    modifier: Modifier = Modifier,
) {
    // Any count other than seven renders nothing, so the layout's require on exactly seven
    // children is not reached with a wrong count.
    if (records.size != 7) return
    SignRecordsLayout(modifier = modifier) {
        // The first six records become small cells in order, and the seventh is emitted last so
        // the layout measures it with the wide constraints.
        repeat(records.size - 1) { index ->
            SignRecordSmall(record = records[index])
        }
        SignRecordLarge(record = records.last())
    }
}

@Composable
private fun SignRecordSmall(
    record: SignRecordState,
    modifier: Modifier = Modifier
) {
    // The border is appended only for unsigned records; for signed ones, then(Modifier) leaves the
    // chain unchanged.
    SignRecordItem(
        title = record.title,
        subtitle = record.subtitle,
        signed = record.signed,
        modifier = modifier
            .background(record.brush)
            .then(
                if (!record.signed) Modifier.border(1.dp, Color.White.copy(alpha = 0.1f))
                else Modifier
            )
    )
}

@Composable
private fun SignRecordLarge(
    record: SignRecordState,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .background(record.brush)
            .then(
                if (!record.signed) Modifier.border(1.dp, Color.White.copy(alpha = 0.1f))
                else Modifier
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The decorative image is pinned to the bottom end, while the text column occupies the
        // left half.
        Image(
            painter = painterResource(R.drawable.amber_record_large_bg),
            modifier = Modifier.align(Alignment.BottomEnd),
            contentDescription = null
        )
        // fillMaxWidth(0.5f) takes half of the wide cell, and the end padding is taken from that
        // half.
        SignRecordItem(
            title = record.title,
            subtitle = record.subtitle,
            signed = record.signed,
            modifier = Modifier
                .padding(end = signRecordSpace)
                .fillMaxWidth(0.5f)
        )
    }
}

@Composable
private fun SignRecordItem(
    title: String,
    subtitle: String,
    signed: Boolean,
    modifier: Modifier = Modifier,
) {
    // The fixed 86dp height matches the row height SignRecordsLayout hands to every cell.
    Column(
        modifier = modifier.height(86.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            color = if (signed) Color.Black else Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        Image(
            painter = painterResource(R.drawable.amber_small_ic),
            contentDescription = null,
            modifier = Modifier.size(46.dp, 33.dp)
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = subtitle,
            color = if (signed) Color.Black else Color.White.copy(alpha = 0.5f),
            fontSize = 12.sp
        )
    }
}

@Composable
private fun SignRecordsLayout(
    modifier: Modifier = Modifier,
    space: Dp = signRecordSpace,
    content: @Composable () -> Unit,
) {
    Layout(
        modifier = modifier,
        content = content,
        measurePolicy = object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                require(measurables.size == 7)
                val spacePx = space.roundToPx()
                // With maxWidth 315 px and a 15 px gap: (315 - 45) / 4 = 67 px per column, and the
                // wide cell gets 2 * 67 + 15 = 149 px. Integer division drops up to three leftover
                // pixels.
                val width = (constraints.maxWidth - 3 * spacePx) / 4
                val height = 86.dp.roundToPx()
                val smallItemConstraints = constraints.copyConstraints(width, height)
                // The last item spans two columns including the gap between them
                val largeItemConstraints = constraints.copyConstraints(width = 2 * width + spacePx, height)
                val placeables = measurables.mapIndexed { index, measurable ->
                    measurable.measure(
                        if (index == measurables.size - 1) {
                            largeItemConstraints
                        } else {
                            smallItemConstraints
                        }
                    )
                }
                // Height is two rows plus one gap, since six small cells and one double-width cell
                // fill exactly two rows of four columns.
                return layout(constraints.maxWidth, height * 2 + spacePx) {
                    var pX = 0
                    var pY = 0
                    placeables.forEach { placeable ->
                        placeable.place(pX, pY)
                        pX += placeable.width + spacePx
                        // Continuing the example: after four small cells pX = 4 * (67 + 15) = 328
                        // ≥ 315, so the fifth cell starts the second row. That row places cells at
                        // 0, 82 and 164, and the wide cell ends at 313.
                        if (pX >= constraints.maxWidth) {
                            pY += height + spacePx
                            pX = 0
                        }
                    }
                }
            }
        }
    )
}

/**
 * Setting min equal to max forces each child to measure at exactly the given width and height.
 */
private fun Constraints.copyConstraints(width: Int, height: Int) = copy(
    minWidth = width,
    maxWidth = width,
    minHeight = height,
    maxHeight = height
)
