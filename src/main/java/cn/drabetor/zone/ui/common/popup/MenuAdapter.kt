/*
 * Fills rows of the common_bottom_menu_item layout from BottomMenuItem data, one row per item,
 * setting each row's icon and title.
 */
package cn.drabetor.zone.ui.common.popup

import cn.drabetor.zone.ui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 底部菜单列表适配器
 * */
class MenuAdapter : BaseQuickAdapter<BottomMenuItem, BaseViewHolder>(R.layout.common_bottom_menu_item) {
    override fun convert(holder: BaseViewHolder, item: BottomMenuItem) {
        // The icon setter returns the same holder, so the title is set on that row in one chained
        // call.
        holder.setImageResource(R.id.iv_icon, item.icon).setText(R.id.tv_title, item.title)
    }
}
