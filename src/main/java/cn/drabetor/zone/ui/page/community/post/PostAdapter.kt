/*
 * Binds community posts into list rows and keeps the list in step with post events published on
 * SharedFlowBus while the adapter is attached to a RecyclerView. Attaching starts two collectors
 * in a main-thread scope: one removes deleted posts and the other replaces updated ones, both
 * matched by themeId. Detaching cancels the collectors. Each row's visibility rules depend on
 * whether the post is restricted or long-type, and the dao field decides what the more-popup gets
 * and where a tap on a restricted post leads.
 */
package cn.drabetor.zone.ui.page.community.post

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import cn.drabetor.common.core.SharedFlowBus
import cn.drabetor.common.core.collect
import cn.drabetor.zone.core.PostEvent
import cn.drabetor.zone.core.data.response.community.DaoResponse
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.databinding.CommunityPostItemBinding
import cn.drabetor.zone.ui.ext.replace
import cn.drabetor.zone.ui.ext.setOnDebounceClickListener
import cn.drabetor.zone.ui.ext.showMorePopup
import cn.drabetor.zone.ui.page.community.dao.detail.DaoDetailActivity
import cn.drabetor.zone.ui.page.community.post.detail.PostDetailActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class PostAdapter :
    BaseQuickAdapter<PostResponse, BaseDataBindingHolder<CommunityPostItemBinding>>
        (R.layout.community_post_item) {

    /**
     * When set, it is passed to the more-popup and a tap on a restricted post does nothing; when
     * null, that tap opens DaoDetailActivity for the post's daoId.
     */
    var dao: DaoResponse? = null
    /**
     * Lazy, so the scope is created on the first attach.
     */
    private val coroutineScope by lazy { MainScope() + CoroutineName("PostAdapter") }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Drop posts that were deleted elsewhere
        coroutineScope.launch {
            // Only the first post whose themeId matches is removed; if none matches, the event
            // changes nothing.
            SharedFlowBus.collect(PostEvent.Delete::class.java) { event ->
                data.find { it.themeId == event.postId }?.let { remove(it) }
            }
        }
        // Swap in posts that were updated elsewhere
        coroutineScope.launch {
            SharedFlowBus.collect(PostResponse::class.java) { post ->
                replace(post) { it.themeId == post.themeId }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Cancelling stops both bus collectors, so events that arrive after the list is detached
        // no longer change its data; the scope stays active, so attaching again starts new ones.
        coroutineScope.coroutineContext.cancelChildren()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun convert(holder: BaseDataBindingHolder<CommunityPostItemBinding>, item: PostResponse) {
        holder.dataBinding?.apply {
            tvTitle.text = item.title
            tvTitle.isVisible = item.title.isNotBlank()
            tvBody.text = item.content
            // Restricted posts show at most 2 body lines above the lock layout, others up to 5.
            tvBody.maxLines = if (item.isRestrictPost) 2 else 5
            tvBody.isVisible = item.content.isNotBlank() && !item.isLongType
            layoutLock.isVisible = item.isRestrictPost && !item.isLongType
            photoView.isVisible = !item.isRestrictPost && item.imgUrls.isNotEmpty() && !item.isLongType
            // Photos are assigned only when the view is visible, so hidden rows skip loading
            // images.
            if (photoView.visibility == View.VISIBLE) photoView.photos = item.imgUrls
            itemLongType.isVisible = item.isLongType
            if (item.isLongType) itemLongType.post = item
            itemHeader.post = item
            // The lambdas capture this item, and each rebind of a recycled row replaces them with
            // ones for the current post.
            itemHeader.onMoreClick = { root.context.showMorePopup(item, dao) }
            itemFooter.post = item
            itemFooter.actionClick = { PostReactionPopup.show(item, root) }
            root.setOnDebounceClickListener {
                if (item.isRestrictPost) {
                    if (dao == null) DaoDetailActivity.start(it.context, item.daoId)
                } else {
                    PostDetailActivity.start(it.context, item.themeId)
                }
            }
        }
    }
}
