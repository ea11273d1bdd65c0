package cn.drabetor.common.thirdparty

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 条目为 [ComposeView] 的 Adapter，子类在 convert 中为 [getComposeView] 设置内容
 */
abstract class BaseComposeAdapter<T> : BaseQuickAdapter<T, BaseViewHolder>(0) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createBaseViewHolder(ComposeView(parent.context))

    companion object {
        fun getComposeView(holder: BaseViewHolder): ComposeView = holder.itemView as ComposeView

        @JvmName("composeViewOf")
        fun BaseViewHolder.getComposeView(): ComposeView = getComposeView(this)
    }
}
