/*
 * Renders a proposal detail screen from the state flows of ProposalDetailViewModel. The public
 * ProposalDetail collects the proposal, the current vote page and the voting state. It shows a
 * loading dialog while a vote is running, toasts vote errors, and wraps the page in StateContainer
 * with a retry. Once the proposal has loaded, the private overload lays out a header card with
 * support and oppose buttons, an info section, ProposalResult and a vote details section whose
 * body comes from the caller's slot lambda. A vote goes from a VoteButton click through
 * VoteConfirmPopup.show and then to model.vote.
 */
package cn.drabetor.zone.ui.page.community.dao.proposal.detail

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.community.ProposalResponse
import cn.drabetor.zone.core.data.response.community.ProposalVoteResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.theme.buttonBrush
import cn.drabetor.zone.ui.common.widget.compose.Avatar
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.compose.Loading
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.community.dao.proposal.detail.components.ProposalResult

import com.blankj.utilcode.util.TimeUtils

/**
 * Fill for the support button, used only while the user's support count is above zero.
 */
val AcceptBrush = buttonBrush

/**
 * Fill for the oppose button, used only while the user's oppose count is above zero; unselected
 * buttons use a solid grey instead.
 */
val RejectBrush = Brush.horizontalGradient(listOf(Color(0xFFF4D891), Color(0xFFFDF0B9)))

@Composable
fun ProposalDetail(detailVM: ProposalDetailViewModel) {
    val data by detailVM.proposal.collectAsState()
    val votes by detailVM.votes.current.collectAsState()
    val votingState by detailVM.voting.collectAsState()
    // Keyed on votingState, so the effect restarts only when the state changes and an error is
    // toasted once, not on every recomposition.
    LaunchedEffect(votingState) {
        if (votingState is StateData.Error) {
            // The explicit cast is needed because a property delegated with by cannot be smart
            // cast.
            toast((votingState as StateData.Error).exception)
        }
    }
    if (votingState is StateData.Loading) {
        // Dismissing the dialog calls cancelVoting, so backing out of the dialog also stops the
        // vote in progress.
        LoadingDialog(onDismissRequest = { detailVM.cancelVoting() })
    }
    // StateContainer picks the view from data; the trailing lambda receives the loaded
    // ProposalResponse, and retry reloads the proposal.
    StateContainer(data = data,
        modifier = Modifier
            .fillMaxSize()
            .defaultMinSize(minHeight = 350.dp,),
        retry = { detailVM.proposal.refresh() }
    ) { res ->
        ProposalDetail(detailVM, res) {
            // Square, full-width modifier shared by the loading and empty placeholders so they
            // take the same space.
            val modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.0f)
            // The spinner appears only while the first page loads, so loading a later page shows
            // no placeholder here.
            if (votes is StateData.Loading && detailVM.votes.isFirstPage()) {
                Loading(modifier)
            }
            // Empty appears only for a successful page with a non-null body and a total of zero or
            // less; a null body shows nothing.
            if (votes is StateData.Success && (votes as StateData.Success<Page<ProposalVoteResponse>>).data.let { it != null && it.total <= 0 }) {
                Empty(modifier)
            }
            if (votes is StateData.Error) {
                val ex = (votes as StateData.Error).exception
                // Errors on later pages show nothing here; a first-page error shows Empty with the
                // exception, and tapping it refreshes the votes.
                if (detailVM.votes.isFirstPage()) {
                    Empty(
                        modifier = modifier,
                        exception = ex,
                        onClick = { detailVM.votes.refresh() }
                    )
                }
            }
        }
    }
}

/**
 * Lays out the loaded proposal; content fills the vote details section at the bottom.
 */
@Composable
private fun ProposalDetail(
    model: ProposalDetailViewModel,
    response: ProposalResponse,
    content: @Composable () -> Unit
) {
    Column(
        Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(15.dp),
    ) {
        // The context is captured here because VoteConfirmPopup.show runs inside a click callback,
        // where composition locals cannot be read.
        val context = LocalContext.current
        Box(
            Modifier
                .clipToBounds()
                .background(Color(0xFF262829))
        ) {
            // The finished image is shifted 37dp to the right of the top-end corner, so the Box's
            // clipToBounds cuts off the overflow.
            if (!response.isInVoting) {
                Image(
                    painterResource(R.drawable.community_dao_proposal_finished_img),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 37.dp)
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.padding(5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("提案人", color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp)
                    // The weighted spacer pushes the nickname and avatar to the end of the row,
                    // away from the label.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(response.nickname,
                        modifier = Modifier.padding(start = 0.dp, end = 5.dp),
                        color = Color.White.copy(alpha = 0.5f),
                        fontSize = 12.sp
                    )
                    Avatar(
                        url = response.avatar,
                        0L,
                        modifier = Modifier
                            .size(15.dp),
                    )
                }
                Divider(
                    color = Color.White.copy(alpha = 0.2f),
                    modifier = Modifier.padding(top = 15.dp, bottom = 20.dp)
                )
                Title(response.title)
                Text(
                    response.content,
                    modifier = Modifier.padding(top = 15.dp, bottom = 20.dp),
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 14.sp
                )
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.padding(bottom = 8.dp),
                ) {
                    // The label adds the user's count, so userFavorNum 3 gives "支持+3" and 0 gives
                    // the bare "支持". A positive count also selects the button, and both buttons
                    // are enabled only while response.isInVoting is true.
                    VoteButton(
                        text = if (response.userFavorNum > 0) "支持+${response.userFavorNum}" else "支持",
                        brush = AcceptBrush,
                        selected = response.userFavorNum > 0,
                        enable = response.isInVoting,
                        modifier = Modifier.weight(1f),
                        onClick = {
                            VoteConfirmPopup.show(context, response, true) {
                                // true marks support; the popup's callback value is passed to vote
                                // unchanged.
                                model.vote(true, it)
                            }
                        })
                    Spacer(modifier = Modifier.width(15.dp))
                    VoteButton(
                        text = if (response.userOpposeNum > 0) "反对+${response.userOpposeNum}" else "反对",
                        brush = RejectBrush,
                        selected = response.userOpposeNum > 0,
                        enable = response.isInVoting,
                        modifier = Modifier.weight(1f),
                        onClick = {
                            VoteConfirmPopup.show(context, response, false) {
                                // false marks opposition; the callback value is passed through in
                                // the same way as for support.
                                model.vote(false, it)
                            }
                        })
                }
            }
        }
        Column(
            modifier = Modifier.surface(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Title("信息")
            // mapOf keeps insertion order, so the rows appear in the order written here, and a
            // repeated key would drop the earlier row. The begin and end times are epoch millis
            // formatted as "yyyy-MM-dd HH:mm:ss".
            val map = mapOf<String, String>(
                "链上记录：" to response.ddcId,
                "投票制度：" to "单选",
                "投票藏品：" to response.nftName,
                "开始日期：" to TimeUtils.millis2String(
                    response.voteBeginTime,
                    "yyyy-MM-dd HH:mm:ss"
                ),
                "结束日期：" to TimeUtils.millis2String(
                    response.voteEndTime,
                    "yyyy-MM-dd HH:mm:ss"
                ),
            )
            map.forEach { (k, v) ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The key is shown as a dim label on the left, and SpaceBetween pushes the
                    // bold value to the right edge.
                    Text(k, color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp)
                    Text(
                        text = v,
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
        // The vote result sits between the info section and the vote details.
        ProposalResult(response)
        Column(
            modifier = Modifier.surface(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Title("投票详情")
            // The caller's slot, which holds only the loading, empty and error placeholders for
            // the vote page.
            content()
        }
    }
}

/**
 * A fixed-height button. A disabled button is drawn at half opacity, and debounceClickable
 * receives the same flag, so it also ignores clicks.
 */
@Composable
private fun VoteButton(
    text: String,
    brush: Brush,
    selected: Boolean,
    enable: Boolean,
    modifier: Modifier,
    onClick: () -> Unit
) {
    Box(
        modifier
            .height(35.dp)
            .alpha(if (enable) 1F else 0.5F)
            .background(
                if (selected) brush else SolidColor(Color(0xFF414446))
            )
            .debounceClickable(enabled = enable, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // Black text on the light selected fill, white text on the grey unselected fill.
        Text(
            text,
            color = if (selected) Color.Black else Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Card styling for sections: the background comes before the padding, so the 12dp padding falls
 * inside the colored area.
 */
private fun Modifier.surface() = this
    .fillMaxWidth()
    .background(Color(0xFF262829))
    .padding(12.dp)

/**
 * Shared heading style for the section titles, so they match across the page.
 */
@Composable
private fun Title(text: String) =
    Text(text, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
