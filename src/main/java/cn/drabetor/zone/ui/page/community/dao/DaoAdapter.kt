/*
 * Shows the community dao list as RecyclerView rows drawn with Compose, and keeps each row up to
 * date with dao updates posted on a shared bus. DaoAdapter gives every holder's compose view a
 * DaoItem for its DaoResponse. While the adapter is attached, it collects DaoResponse events from
 * SharedFlowBus and swaps in any list item with the same validId. DaoItem draws the logo, name,
 * intro and a join, enter or joined action, then hands the label, counts and grade to DaoBottom.
 * DaoBottom draws the star bar through DaoBottomRating, but only for non-personal daos.
 */
package cn.drabetor.zone.ui.page.community.dao

import androidx.recyclerview.widget.RecyclerView

import cn.drabetor.common.core.SharedFlowBus
import cn.drabetor.common.core.collect
import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.community.DaoResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.ext.replace

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.AppRules
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.buttonBrush
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutColorButton
import cn.drabetor.zone.ui.ext.addGifSupport
import cn.drabetor.zone.ui.ext.leaveDao
import cn.drabetor.zone.ui.ext.toImageRequest
import cn.drabetor.zone.ui.page.community.CommunityOneshot
import cn.drabetor.zone.ui.page.community.dao.detail.DaoDetailActivity
import coil.Coil
import coil.compose.AsyncImage

/**
 * displayEnterOnJoined swaps the "已加入" leave button for a "进入" badge on joined daos; the badge has
 * no click handler of its own. displayDaoType adds the "平台"/"个人" tag before the name. Both default
 * to false.
 */
class DaoAdapter constructor(
    private val displayEnterOnJoined: Boolean = false,
    private val displayDaoType: Boolean = false
) :
    BaseComposeAdapter<DaoResponse>() {

    /**
     * The scope is created on the first attach. Because it is a MainScope, collected updates reach
     * replace on the main thread, which is where the adapter's list is changed.
     */
    private val coroutineScope: CoroutineScope by lazy { MainScope() + CoroutineName("DaoAdapter") }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // One collector is launched per attach and runs until onDetachedFromRecyclerView cancels
        // it.
        coroutineScope.launch {
            // Swap in the updated dao whenever one with the same id is posted on the bus
            SharedFlowBus.collect(DaoResponse::class.java) {
                replace(it) { item -> item.validId == it.validId }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Only the running collectors are cancelled and the scope stays active, so attaching this
        // adapter a second time starts a new collector.
        coroutineScope.coroutineContext.cancelChildren()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Each bind resets the holder's compose content, so a recycled holder always draws the item it
     * is bound to now. It also reads the adapter's two flags.
     */
    override fun convert(holder: BaseViewHolder, item: DaoResponse) {
        getComposeView(holder).setContent {
            ZoneTheme {
                DaoItem(
                    dao = item,
                    displayEnterOnJoined = displayEnterOnJoined,
                    displayDaoType = displayDaoType
                )
            }
        }
    }
}

/**
 * The card's background and debounced click come before padding(15.dp), so the padded border is
 * both painted and clickable. A tap anywhere on the card that no child handles opens
 * DaoDetailActivity with the dao's validId.
 */
@Composable
fun DaoItem(dao: DaoResponse, modifier: Modifier = Modifier,
            displayEnterOnJoined: Boolean, displayDaoType: Boolean) {
    val context = LocalContext.current
    Column(modifier = modifier.fillMaxWidth()
        .background(Color(0xFF161616))
        .debounceClickable {
            DaoDetailActivity.start(context, dao.validId)
        }.padding(15.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The Coil loader gets GIF support added, so animated logos can play. Logos are
            // cropped to fill a 55dp square.
            AsyncImage(
                model = dao.daoLogo.toImageRequest(),
                contentDescription = null,
                imageLoader = Coil.imageLoader(context).addGifSupport(),
                modifier = Modifier.size(55.dp),
                contentScale = ContentScale.Crop
            )
            // weight(1f) gives the text column whatever width the logo and the action button leave
            // free. This lets long names and intros ellipsize instead of pushing the button out of
            // the row.
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // The tag reads "平台" unless isPersonal is set, in which case it reads "个人". It
                    // is drawn on a pale gold gradient.
                    if (displayDaoType) {
                        var type = "平台"
                        if (dao.isPersonal) {
                            type = "个人"
                        }
                        Text(text = type, modifier = Modifier.padding(end = 5.dp)
                            .background(brush = Brush.horizontalGradient(
                                listOf(Color(0xFFF4D891), Color(0xFFFDF0B9))
                            )).padding(horizontal = 2.dp), color = Color(0XFF020202),
                            fontSize = 10.sp, fontWeight = FontWeight.Bold
                        )
                    }
                    Text(
                        text = dao.daoName, modifier = Modifier.weight(1f),
                        color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis, maxLines = 1
                    )
                }
                Text(
                    text = dao.daoIntro, modifier = Modifier.fillMaxWidth(),
                    color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // There are three outcomes. A dao that is not joined gets a join button that calls
            // CommunityOneshot.joinDao with joined=true and autoRefresh=true. A joined dao gets
            // the "进入" badge when displayEnterOnJoined is set. Otherwise a joined dao gets the
            // "已加入" button, which leaves the dao.
            if (dao.isJoined.not()) {
                ZoneCutButton(modifier = Modifier.defaultMinSize(55.dp, 25.dp),
                    onClick = {
                        CommunityOneshot.joinDao(context, dao.validId, joined = true, autoRefresh = true)
                    }) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.common_add_black_small_ic),
                            contentDescription = null,
                            modifier = Modifier.size(8.dp, 9.dp)
                        )
                        Text(text = "加入", color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                }
            } else {
                if (displayEnterOnJoined) {
                    // clip comes before background, so the gradient brush is cut to the shape. In
                    // that shape the top-end corner is cut by 37 percent of the badge's size.
                    Row(modifier = Modifier.defaultMinSize(55.dp, 25.dp)
                        .clip(CutCornerShape(topEndPercent = 37)).background(brush = buttonBrush),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically) {
                        Text(text = "进入", color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        Image(painter = painterResource(id = R.drawable.common_arrow_black_small_ic), contentDescription = null, modifier = Modifier.size(14.dp))
                    }
                } else {
                    // The debounced click sits on the button's own modifier and calls
                    // context.leaveDao with the dao's validId.
                    ZoneCutColorButton(modifier = Modifier.defaultMinSize(55.dp, 25.dp).debounceClickable {
                        context.leaveDao(dao.validId)
                    }, color = Color(0xFF262829)) {
                        Text(
                            text = "已加入", color = Color.White.copy(alpha = 0.5f),
                            fontSize = 12.sp, fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        }
        // The divider is white at alpha 0x33, about 20 percent, with 15dp of space above and
        // below.
        Divider(modifier = Modifier.padding(vertical = 15.dp),
            color = Color(0X33FFFFFF))
        // visibleStarBar is the negation of isPersonal, so only non-personal daos show the stars
        // and the score.
        DaoBottom(dao.label, dao.joinNum, dao.likeNum,
            dao.grade, dao.gradeNum, dao.isPersonal.not())
    }
}

@Composable
private fun DaoBottom(label: String, joinNum: Int,
                      likeNum: Int, rating: Float,
                      ratingNum: Int, visibleStarBar: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = label, modifier = Modifier.padding(end = 10.dp)
                .background(color = Color.White.copy(alpha = 0.1f))
                .padding(horizontal = 3.dp), color = Color.White.copy(alpha = 0.5f),
            fontSize = 10.sp
        )
        // The member count comes before the like count. Both counts go through
        // AppRules.Str.toNumberStr before they are shown.
        DaoBottomLabel(R.drawable.community_dao_member_ic, AppRules.Str.toNumberStr(joinNum))
        DaoBottomLabel(R.drawable.community_dao_like_ic, AppRules.Str.toNumberStr(likeNum))
        // The weighted Spacer pushes the star bar and score to the end of the row.
        Spacer(Modifier.weight(1f))
        if (visibleStarBar) {
            // The stars get half the grade, while the text shows the full grade. For example, a
            // grade of 7.4 becomes 3.7, which draws 3 stars, and the text reads "7.4".
            DaoBottomRating(ratingNum, rating / 2)
            // With fewer than 10 ratings the score is shown as 0.0
            Text(String.format("%.1f", if (ratingNum >= 10) rating else 0f),
                modifier = Modifier.padding(start = 10.dp), color = Color.White, fontSize = 12.sp)
        }
    }
}

/**
 * This emits the icon and the text directly into the caller's Row, with no container of its own,
 * so several labels line up inline.
 */
@Composable
private fun DaoBottomLabel(imageId: Int, text: String) {
    Image(
        painter = painterResource(id = imageId), contentDescription = null,
        modifier = Modifier.size(14.dp)
    )
    Text(
        text = text, color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp,
        modifier = Modifier.padding(horizontal = 5.dp)
    )
}

@Composable
private fun DaoBottomRating(ratingNum: Int, rating: Float) {
    // toInt truncates toward zero, and the result is clamped to 0..5. For example, 3.7 gives 3
    // stars and leaves fillCount at 2. A value of 6.2 gives 5 stars, and a negative value gives 0.
    val ratingStarCount = rating.toInt().coerceIn(0, 5)
    val fillCount = 5 - ratingStarCount
    Row(horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.Top) {
        // With fewer than 10 ratings all stars are drawn unchecked
        repeat(ratingStarCount) {
            val imageId = if (ratingNum < 10) R.drawable.community_dao_rating_star_unchecked_ic
            else R.drawable.community_dao_rating_star_checked_ic
            Image(painter = painterResource(id = imageId), contentDescription = null,
                modifier = Modifier.size(12.dp, 11.dp))
        }
        // The remaining slots are always drawn unchecked, so the row always holds exactly five
        // stars.
        repeat(fillCount) {
            val imageId = R.drawable.community_dao_rating_star_unchecked_ic
            Image(painter = painterResource(id = imageId), contentDescription = null,
                modifier = Modifier.size(12.dp, 11.dp))
        }
    }
}
