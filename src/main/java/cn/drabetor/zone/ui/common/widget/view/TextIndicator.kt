package cn.drabetor.zone.ui.common.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.BaseIndicatorComposeView
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import kotlin.math.abs

/**
 * 文字标签指示器：每个标题平分宽度，跟随 ViewPager2 高亮当前页，点击切换到对应页
 */
class TextIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseIndicatorComposeView(context, attrs, defStyle) {

    private val titles = mutableStateOf(listOf<String>())

    fun setTitles(titles: List<String>) {
        this.titles.value = titles
    }

    @Composable
    override fun Content() {
        ZoneTheme {
            Row(modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically) {
                titles.value.forEachIndexed { index, title ->
                    // Selected while the pager is within half a page of this title
                    val selected = abs(index - position - offset) < 0.5f
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .debounceClickable(onClick = { setViewPagerCurrentItem(index, true) }),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = title,
                            modifier = Modifier.alpha(if (selected) 1f else 0.5f),
                            color = Color.White,
                            fontSize = if (selected) 16.sp else 14.sp,
                            fontWeight = if (selected) FontWeight.ExtraBold else FontWeight.Normal
                        )
                    }
                }
            }
        }
    }
}
