/*
 * Draws a two-title tab header inside the theme, where each title's style follows the pager scroll
 * state inherited from BaseIndicatorComposeView. Content lays out the titles around a slash, each
 * Title decides from the inherited position and offset whether it is nearest, and a tap passes its
 * index to setViewPagerCurrentItem.
 */
package cn.drabetor.zone.ui.page.community.dao.detail.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.BaseIndicatorComposeView
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.home.Slash
import kotlin.math.abs

/**
 * 指示器
 */
class DaoDetailPageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseIndicatorComposeView(context, attrs, defStyle) {
    /**
     * Indices into this list must match the page indices passed to setViewPagerCurrentItem in
     * Content; only the first two entries are read.
     */
    private var titles = listOf("话题", "提案")

    @Composable
    override fun Content() {
        ZoneTheme {
            Row(
                modifier = Modifier
                    .height(60.dp)
                    .padding(horizontal = 15.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Title(
                    titles[0],
                    0,
                    Modifier.alignByBaseline()
                ) {
                    setViewPagerCurrentItem(0, true)
                }
                // alignBy with measuredHeight puts the slash's bottom edge on the titles'
                // baseline, since both titles use alignByBaseline.
                Slash(1.dp, Color(0xFFBABABA), Modifier.size(5.dp, 13.dp).alignBy { it.measuredHeight })
                Title(
                    titles[1],
                    1,
                    Modifier.alignByBaseline()
                ) {
                    setViewPagerCurrentItem(1, true)
                }
            }
        }
    }

    @Composable
    private fun Title(title: String, position: Int, modifier: Modifier, onClick: () -> Unit) {
        // A title is highlighted while the scroll position is within half a page of it: with
        // inherited position 0 and offset 0.6, title 0 gives 0.6 and is not selected while title 1
        // gives 0.4 and is.
        val select = derivedStateOf { abs(position - this@DaoDetailPageIndicator.position - offset) < 0.5f }
        // The style reads select.value inside derived state, so it follows the highlight as it
        // flips.
        val textStyle by derivedStateOf(remember(select) {
            {
                if (select.value) {
                    TextStyle(
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                } else {
                    // Unselected titles are smaller, half-transparent and normal weight.
                    TextStyle(
                        color = Color.White.copy(0.5f),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
            }
        })
        val interactionSource = remember { MutableInteractionSource() }
        // Padding comes after the click modifier, so the padded area is also tappable.
        Text(
            text = title,
            modifier = modifier
                .debounceClickable(
                    interactionSource = interactionSource,
                    onClick = onClick
                )
                .padding(vertical = 12.dp),
            style = textStyle
        )
    }
}
