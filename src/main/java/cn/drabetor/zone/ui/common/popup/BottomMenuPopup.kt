/*
 * Shows BottomMenuItem rows in a bottom-sliding XPopup panel. The items property reads and writes
 * the list of a lazily built MenuAdapter, so rows can be set before the layout is inflated.
 * onCreate then binds the layout, puts that adapter on the RecyclerView and wires the clicks.
 * Tapping a row runs its action, then dismisses the popup if autoDismiss is on. The close icon
 * always dismisses it.
 */
package cn.drabetor.zone.ui.common.popup

import android.content.Context
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.databinding.CommonBottomMenuPopupBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

class BottomMenuPopup(ctx: Context) : BottomPopupView(ctx) {

    private lateinit var binding: CommonBottomMenuPopupBinding

    private val adapter: MenuAdapter by lazy { MenuAdapter() }

    var items: List<BottomMenuItem>
        get() = adapter.data
        set(value) {
            adapter.setList(value)
        }

    override fun getImplLayoutId() = R.layout.common_bottom_menu_popup

    override fun onCreate() {
        super.onCreate()
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position).onClick()
            if (popupInfo.autoDismiss) dismiss()
        }
        binding = CommonBottomMenuPopupBinding.bind(popupImplView).apply {
            ivClose.setOnClickListener {
                this@BottomMenuPopup.dismiss()
            }
            recyclerView.adapter = this@BottomMenuPopup.adapter
        }
    }

    companion object {

        fun show(
            ctx: Context,
            items: List<BottomMenuItem>
        ) {
            val popup = BottomMenuPopup(ctx).apply {
                // This works before onCreate because the adapter does not depend on the layout
                // binding.
                this.items = items
            }
            // Only a popup that has not been attached to XPopup yet is set up and shown
            if (popup.popupInfo == null) {
                XPopup.Builder(popup.context).asCustom(popup)
                popup.show()
            }
        }
    }
}
