/*
 * Binds each FollowUserResponse into a holder's Compose view, re-setting the content on every
 * bind.
 */
package cn.drabetor.zone.ui.page.mine.profile.follow

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.user.FollowUserResponse
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FollowUserAdapter(val onFollowedChange: (Long, Boolean) -> Unit) :
    BaseComposeAdapter<FollowUserResponse>() {

    override fun convert(holder: BaseViewHolder, item: FollowUserResponse) {
        getComposeView(holder).setContent {
            FollowUser(item) {
                // The item's userId is captured per bind, so toggles report the row's own user.
                onFollowedChange(item.userId, it)
            }
        }
    }
}
