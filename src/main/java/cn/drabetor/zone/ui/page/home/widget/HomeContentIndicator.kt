/*
 * Draws a pager header inside a view whose content is composed: two titles separated by a slash,
 * then a button at the right end. The inherited position and offset decide which title is
 * highlighted, and tapping a title calls setViewPagerCurrentItem with that title's index. The
 * header is emitted only when ZoneConst.isAuditMode() is false or isHuaweiChannel() is true;
 * otherwise the view composes nothing.
 */
package cn.drabetor.zone.ui.page.home.widget

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.core.util.isHuaweiChannel
import cn.drabetor.common.thirdparty.BaseIndicatorComposeView
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.modifier.autoGrayscale
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.theme.surfaceBrush
import cn.drabetor.zone.ui.page.collection.advanced.list.AdvancedListActivity
import cn.drabetor.zone.ui.page.home.Slash
import kotlin.math.abs

/**
 * 描述：首页内容指示器
 */
class HomeContentIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseIndicatorComposeView(context, attrs, defStyle) {

    /**
     * Order matters: indexes 0 and 1 here are the pager pages that each Title call highlights and
     * selects, so adding a page also needs a matching Title call in Content.
     */
    private val titles = listOf(
        context.getString(R.string.digital_collection),
        context.getString(R.string.pre_sale_calendar)
    )

    @Composable
    override fun Content() {
        // 审核模式下仅华为渠道展示
        if (!ZoneConst.isAuditMode() || isHuaweiChannel()) {
            ZoneTheme {
                Row(
                    modifier = Modifier
                        .autoGrayscale()
                        .height(68.dp)
                        .padding(horizontal = dimensionResource(id = R.dimen.activity_horizontal_margin)),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A title counts as selected when position + offset lies within half a page of
                    // its index. For example, position 0 with offset 0.6 gives 0.6 for index 0
                    // (not selected) and 0.4 for index 1 (selected), so the highlight switches
                    // halfway through a swipe; a distance of exactly 0.5 selects neither title.
                    Title(titles[0], abs(0 - position - offset) < 0.5f, Modifier.alignByBaseline()) {
                        setViewPagerCurrentItem(0, true)
                    }
                    // alignBy on the measured height puts the slash's bottom edge on the shared
                    // baseline of the two titles, so it sits on their text line even though their
                    // font sizes differ.
                    Slash(
                        strokeWidth = 1.dp,
                        color = Color(0xffbababa),
                        modifier = Modifier.size(5.dp, 13.dp).alignBy { it.measuredHeight }
                    )
                    Title(titles[1], abs(1 - position - offset) < 0.5f, Modifier.alignByBaseline()) {
                        setViewPagerCurrentItem(1, true)
                    }
                    // Takes all leftover width, which pushes the button to the end of the row.
                    Spacer(Modifier.weight(1f))
                    Row(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .size(width = 115.dp, height = 38.dp)
                            .background(surfaceBrush)
                            .debounceClickable {
                                // Opens the list screen with the view's own context and leaves the
                                // pager page unchanged.
                                AdvancedListActivity.start(context)
                            },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.main_home_advanced_ic),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                        )
                        Spacer(modifier = Modifier.width(14.dp))
                        Text(
                            text = "藏品进阶",
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.ExtraBold
                        )
                    }
                }
            }
        }
    }

    /**
     * Renders one tab label. A selected label is fully opaque, 20sp and extra bold; an unselected
     * one is half transparent, 12sp and normal weight.
     */
    @Composable
    private fun Title(title: String, selected: Boolean, modifier: Modifier, click: () -> Unit) {
        // Keyed on selected, so these values are rebuilt only when the selection flips, not on
        // every recomposition caused by a change in offset.
        val alpha by remember(selected) { derivedStateOf { if (selected) 1f else 0.5f } }

        val fontSize by remember(selected) { derivedStateOf { if (selected) 20.sp else 12.sp } }

        val fontWeight by remember(selected) {
            derivedStateOf { if (selected) FontWeight.ExtraBold else FontWeight.Normal }
        }

        // Kept across recompositions so the click modifier always receives the same interaction
        // source.
        val interactionSource = remember { MutableInteractionSource() }

        // The click modifier comes first, then alpha, then padding. As a result, the whole padded
        // area fades, and the 12dp vertical padding lies inside the clickable area.
        Text(
            text = title,
            modifier = modifier
                .debounceClickable(
                    interactionSource = interactionSource,
                    onClick = click
                )
                .alpha(alpha)
                .padding(vertical = 12.dp),
            color = Color.White,
            fontSize = fontSize,
            fontWeight = fontWeight
        )
    }
}
