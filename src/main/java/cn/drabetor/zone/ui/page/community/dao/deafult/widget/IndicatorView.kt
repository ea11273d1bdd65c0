/*
 * Draws a two-tab pager indicator in Compose, with two titles split by a slash. Each title reads
 * the pager's position and offset from the base view to decide whether it is highlighted. Tapping
 * a title scrolls the pager to that title's page with animation.
 */
package cn.drabetor.zone.ui.page.community.dao.deafult.widget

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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.BaseIndicatorComposeView
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.home.Slash

import kotlin.math.abs

class IndicatorView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseIndicatorComposeView(context, attrs, defStyle) {

  /**
   * Entry 0 labels pager page 0 and entry 1 labels page 1, matching the indexes passed to Title
   * and setViewPagerCurrentItem.
   */
  private val titles = listOf("平台DAO", "个人DAO")

  @Composable
  override fun Content() {
    ZoneTheme {
      Row(modifier = Modifier.height(64.dp).padding(horizontal = 15.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Title(titles[0], 0) { setViewPagerCurrentItem(0, true) }
        Slash(1.dp, Color(0xFFBABABA), Modifier.size(5.dp, 13.dp))
        Title(titles[1], 1) { setViewPagerCurrentItem(1, true) }
      }
    }
  }

  /**
   * Example: with position 0 and offset 0.6, index 0 gives |0-0-0.6| = 0.6, so it is not selected.
   * Index 1 gives |1-0.6| = 0.4, so it is selected, and the highlight switches just past the
   * middle of a swipe.
   */
  @Composable
  private fun Title(text: String, index: Int, onClick: () -> Unit) {
    // A title counts as selected while the pager is less than half a page away from it
    val show by remember { derivedStateOf { abs(index - position - offset) < 0.5f } }
    // A selected title is fully opaque, 16sp and extra bold, while the other is half transparent,
    // 12sp and normal weight.
    val alpha = derivedStateOf { if (show) 1f else 0.5f }
    val fontSize = derivedStateOf { if (show) 16.sp else 12.sp }
    val fontWeight = derivedStateOf { if (show) FontWeight.ExtraBold else FontWeight.Normal }
    // Kept across recompositions so the debounced click always gets the same source.
    val interactionSource = remember { MutableInteractionSource() }
    Text(text = text,
      Modifier.debounceClickable(interactionSource, onClick = onClick).alpha(alpha.value),
      color = Color.White,
      fontSize = fontSize.value,
      fontWeight = fontWeight.value)
  }

}
