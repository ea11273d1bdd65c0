/*
 * Draws a rounded two-tab bar for a view pager as Compose content inside a
 * BaseIndicatorComposeView. Content lays out the bar, with a divider between the two tabs, and
 * tapping a tab calls setViewPagerCurrentItem with that tab's index. Each Item reads the inherited
 * position and offset values to decide whether it is highlighted. It then animates its text
 * opacity toward full or half strength.
 */
package cn.drabetor.zone.ui.page.community.square

import android.content.Context
import android.util.AttributeSet
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.BaseIndicatorComposeView
import cn.drabetor.zone.ui.common.theme.ZoneTheme

class CommunitySquareIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseIndicatorComposeView(context, attrs, defStyle) {
    
    @Composable
    override fun Content() {
        ZoneTheme {
            // Padding comes before height, clip and background, so the dark pill is 36dp tall and
            // inset 15dp at the sides, while the whole bar is 56dp tall.
            Row(
                modifier = Modifier
                    .padding(
                        horizontal = 15.dp,
                        vertical = 10.dp
                    )
                    .fillMaxWidth()
                    .height(36.dp)
                    .clip(CircleShape)
                    .background(Color(0xFF262829))
                ,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both tabs use weight(1f), so they split the width left over after the 1dp
                // divider equally.
                Item(
                    text = "推荐",
                    index = 0,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .debounceClickable(onClick = { setViewPagerCurrentItem(0, true) })
                )
                // Fixed 1dp by 15dp half-transparent white bar, centered vertically by the Row's
                // alignment.
                Box(
                    modifier = Modifier
                        .size(1.dp, 15.dp)
                        .background(Color.White.copy(alpha = 0.5f))
                )
                Item(
                    text = "关注",
                    index = 1,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .debounceClickable(onClick = { setViewPagerCurrentItem(1, true) })
                )
            }
        }
    }

    @Composable
    private fun Item(text: String, index: Int, modifier: Modifier) {
        // Selected while the pager is within half a page of this item
        val selected by derivedStateOf {
            // Example: with position 0 and offset 0.6, item 0 gives 0.6 and is not selected, while
            // item 1 gives 0.4 and is selected.
            Math.abs(index - position - offset) < 0.5f
        }

        // Animating the target keeps the text from jumping between 1.0 and 0.5 when the selection
        // flips mid-swipe.
        val alpha = animateFloatAsState(if (selected) 1.0f else 0.5f)

        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            Text(
                text = text,
                modifier = Modifier.alpha(alpha.value),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.ExtraBold
            )
        }
    }
}
