/*
 * Draws a two-title pager indicator in Compose, inside ZoneTheme: the two titles sit in a row,
 * separated by a slash. Each title decides on every recomposition whether it is highlighted,
 * comparing its index with the inherited position and offset. Tapping a title calls
 * setViewPagerCurrentItem with that title's index.
 */
package cn.drabetor.zone.ui.page.mine.profile.widget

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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.BaseIndicatorComposeView
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.home.Slash
import kotlin.math.abs

class ProfilePageIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseIndicatorComposeView(context, attrs, defStyle) {

    /**
     * Content reads indexes 0 and 1 directly, so this list must keep at least two entries.
     */
    private var titles = listOf("主题", "DAO")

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
                Title(titles[0], 0, modifier = Modifier.alignByBaseline()) {
                    setViewPagerCurrentItem(0, true)
                }

                // Its alignment line is its own measured height, so the slash's bottom edge lines
                // up with the titles' text baselines.
                Slash(
                    strokeWidth = 1.dp, color = Color(0xFFBABABA),
                    modifier = Modifier
                        .size(5.dp, 13.dp)
                        .alignBy { size -> size.measuredHeight }
                )

                Title(titles[1], 1, modifier = Modifier.alignByBaseline()) {
                    setViewPagerCurrentItem(1, true)
                }
            }
        }
    }

    @Composable
    private fun Title(text: String, index: Int, modifier: Modifier, onClick: () -> Unit) {
        // A title counts as selected while the pager is within half a page of it
        val selected by derivedStateOf {
            // Worked case: with position 0 and offset 0.6, index 0 gives 0.6 and is not selected,
            // while index 1 gives 0.4 and is selected. At exactly 0.5 neither title is selected.
            abs(index - position - offset) < 0.5f
        }
        // Alpha, size and weight switch all at once when selected flips; nothing blends between
        // the two states.
        val alpha: Float by derivedStateOf { if (selected) 1.0f else 0.5f }
        val fontSize: TextUnit by derivedStateOf { if (selected) 16.sp else 12.sp }
        val fontWeight: FontWeight by derivedStateOf { if (selected) FontWeight.ExtraBold else FontWeight.Normal }
        // Remembered so the same source survives recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        // Modifiers apply in order, so the clickable area and the alpha also cover the 12dp
        // vertical padding added after them.
        Text(
            text = text,
            modifier = modifier
                .debounceClickable(interactionSource = interactionSource, onClick = onClick)
                .alpha(alpha)
                .padding(vertical = 12.dp),
            color = Color.White,
            fontSize = fontSize,
            fontWeight = fontWeight
        )
    }
}
