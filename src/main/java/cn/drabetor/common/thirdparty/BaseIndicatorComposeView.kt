package cn.drabetor.common.thirdparty

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.viewpager2.widget.ViewPager2

/**
 * 跟随 [ViewPager2] 滚动的 Compose 指示器：[position] 为当前页，[offset] 为向下一页滚动的比例
 */
abstract class BaseIndicatorComposeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AbstractComposeView(context, attrs, defStyle) {

    var position by mutableIntStateOf(0)
        private set

    var offset by mutableFloatStateOf(0f)
        private set

    private var viewPager: ViewPager2? = null

    fun setupWithViewPager2(viewPager: ViewPager2) {
        this.viewPager = viewPager
        position = viewPager.currentItem
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                this@BaseIndicatorComposeView.position = position
                offset = positionOffset
            }
        })
    }

    fun setViewPagerCurrentItem(item: Int, smoothScroll: Boolean) {
        viewPager?.setCurrentItem(item, smoothScroll)
    }
}
