/*
 * Holds the main page's bottom navigation state. It picks the list of available pages once, based
 * on audit mode and channel. The current page is exposed as a read-only StateFlow that starts at
 * Home. Changes go only through selectPage, which ignores any page not in the list.
 */
package cn.drabetor.zone.ui.page.main

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import cn.drabetor.common.core.util.isHuaweiChannel
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.ui.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class MainViewModel : ViewModel() {

    /**
     * Computed lazily on first access and then fixed, so a later change in audit mode or channel
     * does not change the list. In audit mode Community is never included, and Showroom appears
     * only when isHuaweiChannel returns true.
     */
    val pages: List<Page> by lazy {
        if (ZoneConst.isAuditMode()) {
            if (isHuaweiChannel()) {
                listOf(Page.Home, Page.Showroom, Page.Mine)
            } else {
                listOf(Page.Home, Page.Mine)
            }
        } else {
            listOf(Page.Home, Page.Showroom, Page.Community, Page.Mine)
        }
    }

    /**
     * Home is in all three possible lists, so the starting value is always a listed page.
     */
    private val _page = MutableStateFlow(Page.Home)
    val page: StateFlow<Page> = _page

    /**
     * Each page carries its unselected icon, selected icon and title resource for its navigation
     * item.
     */
    enum class Page(
        @DrawableRes val iconNormalRes: Int,
        @DrawableRes val iconSelectedRes: Int,
        @StringRes val titleRes: Int
    ) {
        Home(
            R.drawable.main_nav_home_normal_ic,
            R.drawable.main_nav_home_selected_ic,
            R.string.home
        ),
        Showroom(
            R.drawable.main_nav_showroom_normal_ic,
            R.drawable.main_nav_showroom_selected_ic,
            R.string.showroom
        ),
        Community(
            R.drawable.main_nav_dao_normal_ic,
            R.drawable.main_nav_dao_selected_ic,
            R.string.dao
        ),
        Mine(
            R.drawable.main_nav_mine_normal_ic,
            R.drawable.main_nav_mine_selected_ic,
            R.string.mine
        )
    }

    // 根据item选中对应page
    fun selectPage(page: Page) {
        // For example, in audit mode without the Huawei channel the list is Home and Mine, so
        // selectPage(Community) leaves the current page unchanged.
        if (pages.contains(page)) {
            _page.update { page }
        }
    }
}
