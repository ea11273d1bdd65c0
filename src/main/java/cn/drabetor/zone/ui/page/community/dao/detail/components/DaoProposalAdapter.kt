/*
 * Renders DAO proposal rows for a list adapter, plus a header with an intro text and a submit
 * button. For each item, the adapter's convert sets the row's ComposeView content, inside
 * ZoneTheme, to DaoProposalItem with a number counted down from total. DaoProposalItem shows that
 * number, a dashed divider, the title and a status badge. A debounced tap on the row opens
 * ProposalDetailActivity with the proposal id. DaoProposalHeader passes its button tap to the
 * caller's onClick. Both composables use the same dark background and BgBrushList brushes.
 */
package cn.drabetor.zone.ui.page.community.dao.detail.components

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.community.ProposalResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.page.community.dao.proposal.detail.ProposalDetailActivity

class DaoProposalAdapter : BaseComposeAdapter<ProposalResponse>() {

    /**
     * Count that row numbers descend from; convert reads it on every bind, so rows already bound
     * keep their old number until they are rebound.
     */
    var total: Int = 0

    override fun convert(holder: BaseViewHolder, item: ProposalResponse) {
        // The position comes from looking the item up in the adapter's data, so numbering follows
        // list order: with total 10, position 0 shows 10 and position 3 shows 7.
        val position = getItemPosition(item)
        holder.getComposeView().setContent {
            ZoneTheme {
                // The number is clamped at 0, so a position at or past total never shows a
                // negative number; for example, total 5 and position 6 give 0.
                DaoProposalItem(
                    no = if (total - position > 0) total - position else 0,
                    response = item
                )
            }
        }
    }
}

@Composable
internal fun DaoProposalItem(no: Int, response: ProposalResponse) {
    // Captured here so the click lambda below can start the detail activity.
    val context = LocalContext.current
    val style = TextStyle(
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
    // The row is a fixed 72dp high, and the click modifier comes before the padding, so the padded
    // area is tappable too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .background(Color(0xFF262829))
            .debounceClickable { ProposalDetailActivity.start(context, response.id) }
            .padding(horizontal = 12.dp, vertical = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // CRLF puts the label and the number on separate lines, centred in a 72dp column.
        Text(
            text = "提案\r\n$no",
            modifier = Modifier.width(72.dp),
            textAlign = TextAlign.Center,
            style = style
        )
        Canvas(
            modifier = Modifier.size(1.dp, 43.dp)
        ) {
            // Draws a vertical dashed line down the centre of the 1dp-wide canvas, with a stroke
            // as wide as the canvas and 10px dashes separated by 10px gaps.
            drawLine(
                color = Color.White.copy(alpha = 0.2f),
                start = Offset(size.width / 2, 0F),
                end = Offset(size.width / 2, size.height),
                strokeWidth = size.width,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0F)
            )
        }
        // weight(1f) gives the title the space that remains, which keeps the badge at the row's
        // end; long titles are cut with an ellipsis after two lines.
        Text(
            text = response.title,
            modifier = Modifier
                .weight(1f)
                .padding(start = 15.dp, top = 0.dp, end = 12.dp, bottom = 0.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = style
        )
        // Maps proposalStatus to the badge text and brush: 0 is in progress, 1 is passed and 2 is
        // not passed; any other value gives an empty label.
        val bg = when (response.proposalStatus) {
            0 -> "进行中" to BgBrushList[1]
            1 -> "通过" to BgBrushList[0]
            2 -> "未通过" to BgBrushList[2]
            else -> "" to BgBrushList[0]
        }
        // A blank label means an unmapped status, so no badge is drawn and the fallback brush goes
        // unused.
        if (bg.first.isNotBlank()) {
            Text(
                text = bg.first, modifier = Modifier
                    .defaultMinSize(minWidth = 35.dp)
                    .background(bg.second)
                    .padding(horizontal = 2.dp),
                color = Color.Black,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Intro header whose button only calls the onClick the caller supplies; it starts nothing itself.
 */
@Composable
fun DaoProposalHeader(onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF262829))
            .padding(start = 12.dp, top = 15.dp, end = 12.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.community_dao_proposal_submit_ic),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 8.dp, top = 0.dp, end = 15.dp, bottom = 0.dp)
                    .size(36.dp)
            )
            Text(
                text = "即去中心化分布式自治组织。发起参与治理提案（DIPs）跟进提案进度，参与投票，你有权决定项目的未来。提案将全程上链。",
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 12.sp
            )
        }
        Spacer(Modifier.height(15.dp))
        // The submit button uses the same brush index as the not-passed badge, and taps on it are
        // debounced.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp)
                .background(BgBrushList[2])
                .debounceClickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "发起提案",
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
