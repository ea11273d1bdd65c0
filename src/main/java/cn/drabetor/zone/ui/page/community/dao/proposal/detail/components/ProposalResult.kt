/*
 * Renders a proposal's voting result as a labelled support bar and opposition bar, each followed
 * by a percentage. The overload that takes a response passes favorNum and opposeNum as both the
 * headcounts and the vote tallies of the main overload. The main overload turns the tallies into
 * fractional shares and whole-number percentages. A private canvas helper draws each bar as a grey
 * track with a brush-filled segment on top.
 */
package cn.drabetor.zone.ui.page.community.dao.proposal.detail.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.zone.core.data.response.community.ProposalResponse
import cn.drabetor.zone.ui.page.community.dao.proposal.detail.AcceptBrush
import cn.drabetor.zone.ui.page.community.dao.proposal.detail.RejectBrush

/**
 * Equal vote counts give a 50/50 split, so both bars fill half their track and both read 50%.
 */
@Preview
@Composable
fun ProposalResultPreview() {
    ProposalResult(
        accepts = 100,
        rejects = 100,
        acceptVotes = 100,
        rejectVotes = 100,
    )
}

/**
 * The same two counts serve as headcounts and vote tallies, so for a fetched proposal the labels
 * and the bars always describe the same numbers.
 */
@Composable
fun ProposalResult(
    proposal: ProposalResponse,
    modifier: Modifier = Modifier,
) = ProposalResult(
    accepts = proposal.favorNum,
    rejects = proposal.opposeNum,
    acceptVotes = proposal.favorNum,
    rejectVotes = proposal.opposeNum,
    modifier = modifier,
)

/**
 * accepts and rejects feed only the two count labels; bar lengths and percentages come solely from
 * acceptVotes and rejectVotes.
 */
@Composable
fun ProposalResult(
    accepts: Int,
    rejects: Int,
    acceptVotes: Int,
    rejectVotes: Int,
    modifier: Modifier = Modifier,
) {
    // With no votes yet both bars stay empty and both figures show 0%.
    val total = acceptVotes + rejectVotes
    // times(1.0f) turns the count into a Float, so the division is not integer division; 1 vote of
    // 3 gives about 0.333.
    val acceptPercent = if (total > 0) acceptVotes.times(1.0f) / total else 0f
    // Derived from the accept share rather than computed separately, so the two bars together
    // span exactly one full track once there are votes.
    val rejectPercent = if (total > 0) 1.0f - acceptPercent else 0f
    // toInt truncates toward zero rather than rounding, so 0.333 shows as 33 and 0.999 as 99.
    val acceptPercentShow = (100f * acceptPercent).toInt()
    // Taking the remainder keeps the two figures summing to 100 after truncation: with 1 of 3
    // votes the figures are 33% and 67%, where truncating 0.667 on its own would give 66%.
    val rejectPercentShow = if (total > 0) 100 - acceptPercentShow else 0
    val textBoldStyle = TextStyle(
        color = Color.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFF262829))
            .padding(12.dp),
    ) {
        Text(
            text = "结果",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(15.dp))

        Text(
            text = "${accepts}人支持",
            style = textBoldStyle.copy(fontSize = 13.sp)
        )
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The bar takes 80% of the row width; the weighted percentage text after it gets what
            // remains.
            ProgressIndicator(
                progress = acceptPercent,
                brush = AcceptBrush, modifier = Modifier.fillMaxWidth(0.8f)
            )
            Text(
                text = "${acceptPercentShow}%",
                modifier = Modifier
                    .weight(1.0f)
                    .padding(start = 10.dp),
                style = textBoldStyle
            )
        }


        Spacer(modifier = Modifier.height(10.dp))

        Text(
            text = "${rejects}人反对",
            style = textBoldStyle.copy(fontSize = 13.sp)
        )
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            ProgressIndicator(
                progress = rejectPercent,
                brush = RejectBrush, modifier = Modifier.fillMaxWidth(0.8f)
            )
            Text(
                text = "${rejectPercentShow}%",
                modifier = Modifier
                    .weight(1.0f)
                    .padding(start = 10.dp),
                style = textBoldStyle
            )
        }
    }
}

@Composable
private fun ProgressIndicator(progress: Float, brush: Brush, modifier: Modifier = Modifier) {
    // Both strokes run through the vertical centre and are as thick as the canvas, so the 5 dp
    // height is the bar's thickness.
    Canvas(modifier = modifier.height(5.dp)) {
        // Track across the full width, then the filled part on top of it
        drawLine(
            color = Color(0xFF414446),
            start = center.copy(x = 0f),
            end = center.copy(x = size.width),
            strokeWidth = size.height
        )
        // The fill ends at progress times the width, so 0 draws a zero-length stroke and 1 covers
        // the whole track; progress is not clamped here, and ProposalResult passes values in 0..1
        // when vote counts are non-negative.
        drawLine(
            brush = brush,
            start = center.copy(x = 0f),
            end = center.copy(x = size.width * progress),
            strokeWidth = size.height
        )
    }
}
