/*
 * Draws a two-title tab strip, split by a slash, that follows a pager and moves the pager when a
 * title is tapped. Content lays out the row inside ZoneTheme and calls Title once per index. Each
 * Title reads the inherited position and offset to pick the bold or dim style, so the styles track
 * those values during a swipe.
 */
package cn.drabetor.zone.ui.page.community.amber.components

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

class AmberPageIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseIndicatorComposeView(context, attrs, defStyle) {

    /**
     * Titles use indexes 0 and 1 of this list, so it must hold at least two entries.
     */
    private var titles = listOf("浏览奖励", "我的奖励")

    private val textStyleSelected = TextStyle(
        color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold
    )
    private val textStyleNormal = TextStyle(
        color = Color.White.copy(0.5f), fontSize = 12.sp, fontWeight = FontWeight.Normal
    )

    @Composable
    fun Title(
        index: Int, modifier: Modifier, onClick: () -> Unit
    ) {
        // A title counts as selected while the pager is within half a page of it
        val selected by derivedStateOf {
            // Example: for index 1 with position 0 and offset 0.6, abs(1 - 0 - 0.6) = 0.4, so
            // title 1 is selected and title 0 (0.6) is not. The comparison is strict, so at offset
            // exactly 0.5 neither title is selected.
            abs(index - position - offset) < 0.5f
        }
        val textStyle by derivedStateOf {
            if (selected) textStyleSelected else textStyleNormal
        }
        Text(
            text = titles[index],
            modifier = modifier
                .debounceClickable(remember { MutableInteractionSource() }, onClick = onClick)
                .padding(vertical = 12.dp),
            style = textStyle
        )
    }

    @Composable
    override fun Content() {
        ZoneTheme {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                modifier = Modifier
                    .height(60.dp)
                    .padding(horizontal = 15.dp)
            ) {
                // A tap only asks the pager to scroll with animation; the highlight then follows
                // the pager's position, not the tap itself.
                Title(index = 0, modifier = Modifier.alignByBaseline()) {
                    setViewPagerCurrentItem(0, true)
                }
                // The slash aligns by its own measured height, which puts its bottom edge on the
                // line where the titles' baselines meet.
                Slash(1.dp, Color(0xFFBABABA), Modifier.size(5.dp, 13.dp).alignBy { it.measuredHeight })
                Title(index = 1, modifier = Modifier.alignByBaseline()) {
                    setViewPagerCurrentItem(1, true)
                }
            }
        }
    }
}
