/*
 * Shows each proposal vote as a Compose row inside a list adapter. On each bind, the adapter sets
 * Compose content on the holder's view, wraps it in the app theme and passes in the shared
 * productName. Each row shows, in order: the voter's avatar, the nickname, the vote amount
 * followed by that name, and a coloured tag for the vote's result.
 */
package cn.drabetor.zone.ui.page.community.dao.proposal.detail

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.community.ProposalVoteResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.zone.ui.common.widget.compose.Avatar

class ProposalVoteAdapter : BaseComposeAdapter<ProposalVoteResponse>() {

    /**
     * Read on each bind, so rows already bound keep the old name until they are bound again. It is
     * empty by default, so rows show only the number until a caller sets it.
     */
    var productName: String = ""

    override fun convert(holder: BaseViewHolder, item: ProposalVoteResponse) {
        // Content is set again on every bind, so a reused holder is redrawn with the new item.
        getComposeView(holder).setContent {
            ZoneTheme {
                Vote(productName, item)
            }
        }
    }

}

/**
 * A dark full-width row with bottom padding only, so each row has 15dp of space below it and none
 * above.
 */
@Composable
internal fun Vote(productName: String, response: ProposalVoteResponse) = Row(modifier = Modifier.fillMaxWidth().background(color = Color(0xFF262829))
    .padding(start = 12.dp, end = 20.dp, bottom = 15.dp),
    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
    Avatar(url = response.avatar, modifier = Modifier
        .size(15.dp), userId = 0)
    // weight(1f) gives the nickname all the leftover width, on one ellipsized line. This keeps the
    // amount and the result tag pinned to the row's end.
    Text(text = response.nickname,
        modifier = Modifier.padding(start = 5.dp, end = 20.dp)
            .weight(1f),
        color = Color.White,
        fontSize = 12.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1)
    // No separator is added: for example, voteNum 3 and productName "X" display as "3X".
    Text(text = "${response.voteNum}${productName}",
        modifier = Modifier.padding(end = 35.dp),
        color = Color.White,
        fontSize = 12.sp)
    // voteResult true shows "支持" on AcceptBrush; false shows "反对" on RejectBrush.
    Text(text = if (response.voteResult) "支持" else "反对",
        modifier = Modifier.background(brush = if (response.voteResult) AcceptBrush else RejectBrush)
            .padding(horizontal = 5.dp),
        color = Color.Black,
        fontSize = 10.sp)
}
