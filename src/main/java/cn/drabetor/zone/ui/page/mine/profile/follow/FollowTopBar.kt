package cn.drabetor.zone.ui.page.mine.profile.follow

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.BaseIndicatorComposeView
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.TopBarBox
import cn.drabetor.zone.ui.common.widget.compose.TopBarIcon
import cn.drabetor.zone.ui.ext.tryFinish
import kotlin.math.abs

/** The follow page's top bar: back, and the following / fans titles bound to the pager. */
class FollowTopBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseIndicatorComposeView(context, attrs, defStyle) {

    private val titles = listOf("关注", "粉丝")

    @Composable
    override fun Content() {
        ZoneTheme {
            TopBarBox {
                TopBarIcon(R.drawable.common_back_ic, Modifier.align(Alignment.CenterStart)) {
                    this@FollowTopBar.context.tryFinish()
                }
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.spacedBy(30.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    titles.forEachIndexed { index, title ->
                        val selected = abs(index - position - offset) < 0.5f
                        Text(
                            text = title,
                            modifier = Modifier
                                .debounceClickable { setViewPagerCurrentItem(index, true) }
                                .alpha(if (selected) 1f else 0.5f)
                                .padding(vertical = 10.dp),
                            color = Color.White,
                            fontSize = if (selected) 16.sp else 14.sp,
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                        )
                    }
                }
            }
        }
    }
}
