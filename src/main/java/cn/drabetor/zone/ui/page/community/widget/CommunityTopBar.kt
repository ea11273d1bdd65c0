/*
 * Renders a Compose top bar: an image button that opens AmberActivity, a centered row of three
 * text tabs and a TopBarNotice. Which tab is highlighted is recomputed from the base view's
 * position and offset on each recomposition. Tapping a tab passes its list index to
 * setViewPagerCurrentItem, so the order of titles must match the page order that call uses.
 */
package cn.drabetor.zone.ui.page.community.widget

import android.content.Context
import android.util.AttributeSet

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.BaseIndicatorComposeView
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.TopBarBox
import cn.drabetor.zone.ui.page.community.amber.AmberActivity
import cn.drabetor.zone.ui.page.home.TopBarNotice

import kotlin.math.abs

class CommunityTopBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): BaseIndicatorComposeView(context, attrs, defStyle) {
    /**
     * A tab's index in this list is both the value compared with position and the index passed to
     * setViewPagerCurrentItem.
     */
    private val titles = listOf("广场", "DAO", "发售日历")

    @Composable
    override fun Content() {
        ZoneTheme {
            // statusBarsPadding keeps the bar's content below the system status bar.
            TopBarBox(
                Modifier.statusBarsPadding()
            ) {
                // 琥珀
                Image(
                    painterResource(R.drawable.community_amber_ic),
                    null,
                    Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 5.dp)
                        .size(46.dp, 42.dp)
                        .debounceClickable {
                            // context is this view's own constructor context.
                            AmberActivity.start(context)
                        }
                )

                // 3个TAB
                Row(
                    modifier = Modifier.align(Alignment.Center).padding(horizontal = 70.dp),
                    horizontalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.Top
                ) {
                    // A tab is selected when its index lies within half a unit of position plus
                    // offset; for example, with position 0 and offset 0.6, index 1 gives |1 - 0.6|
                    // = 0.4 and is selected, while index 0 gives 0.6 and is not, so the highlight
                    // switches past the midpoint.
                    titles.forEachIndexed { index, item ->
                        TabItem(
                            item,
                            abs(index - position - offset) < 0.5f
                        ) {
                            // The second argument is true, requesting an animated page change
                            // rather than a jump.
                            setViewPagerCurrentItem(index, true)
                        }
                    }
                }

                // 通知
                TopBarNotice()
            }
        }
    }

    @Composable
    fun TabItem(text: String, selected: Boolean, onClick: () -> Unit) {
        // The underline fades fully in and out, while the text alpha below only drops to 0.5, so
        // unselected tabs stay readable but dimmed.
        val alphaForIndicator by animateFloatAsState(
            if (selected) 1f else 0f
        )
        val alpha by animateFloatAsState(
            if (selected) 1f else 0.5f
        )
        Text(
            text,
            Modifier
                .alpha(alpha)
                .drawBehind {
                    // The underline sits 10dp above the text's bottom edge, spans the text's full
                    // width and is drawn behind the glyphs.
                    val y = this.size.height - 10.dp.toPx()
                    drawLine(
                        Brush.horizontalGradient(
                            listOf(Color(0xFF0BE795), Color(0xFF48DFF3))
                        ),
                        Offset(0f, y),
                        Offset(size.width, y),
                        strokeWidth = 4.dp.toPx(),
                        alpha = alphaForIndicator
                    )
                }
                .debounceClickable(onClick = onClick),
            Color.White,
            18.sp,
            fontWeight = FontWeight.ExtraBold,
        )
    }
}
