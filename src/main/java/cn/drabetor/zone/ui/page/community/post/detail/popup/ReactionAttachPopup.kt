/*
 * Shows a popup anchored to a view that offers emoji reactions for a post. Callers use the
 * companion show, which builds the popup and hands it to XPopup anchored at that view. The popup's
 * content is a dark, horizontally scrollable row of the emoji in ReactionEmojiCode.other that are
 * not in post.myUsedEmojis. Tapping one sends it through CommunityOneshot.silentReaction and
 * closes the popup.
 */
package cn.drabetor.zone.ui.page.community.post.detail.popup

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.popup.BaseComposeAttachPopup
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.community.CommunityOneshot
import cn.drabetor.zone.ui.page.community.post.detail.components.ReactionEmojiCode
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation

/**
 * 表情回应悬浮窗：深色背景，可左右滑动，列出帖子尚未使用过的表情，点击后发送回应
 */
class ReactionAttachPopup(context: Context,
                          val post: PostResponse,
                          val onSuccess: () -> Unit) :
  BaseComposeAttachPopup(context) {
  override fun onCreate() {
    composeView.setContent {
      ZoneTheme {
        // Modifier order matters: the 35dp inset sits outside the scroll, so the scroll area is
        // narrower than the row, while the background and 15dp padding come after it and belong to
        // the scrolled content.
        Row(modifier = Modifier.padding(vertical = 10.dp).fillMaxWidth().height(50.dp).padding(horizontal = 35.dp).horizontalScroll(rememberScrollState()).background(Color(0xFF262829)).padding(horizontal = 15.dp),
          verticalAlignment = Alignment.Top,
          horizontalArrangement = Arrangement.Start) {
          // Emoji the post already uses are left out, so if every code in the list is used, the
          // row shows no emoji.
          for (emojiCode in ReactionEmojiCode.other.filterNot { post.myUsedEmojis.contains(it) }) {
            Box(modifier = Modifier.debounceClickable {
              // 发送表情回应
              CommunityOneshot.silentReaction(post, emojiCode, false, onSuccess)
              // The popup closes as soon as silentReaction returns, not from onSuccess.
              dismiss()
            }.padding(horizontal = 5.dp), contentAlignment = Alignment.Center) {
              Text(text = emojiCode, fontSize = 26.sp)
            }
          }
        }
      }
    }
  }

  companion object {
    fun show(atView: View, post: PostResponse, onSuccess: () -> Unit) {
      with(ReactionAttachPopup(atView.context, post, onSuccess)) {
        if (popupInfo == null) {
          // Dismissing destroys the popup, so each show call uses a new instance and no dimmed
          // background is drawn.
          XPopup.Builder(context).atView(atView).isViewMode(true).isDestroyOnDismiss(true).hasShadowBg(false).popupAnimation(PopupAnimation.ScaleAlphaFromCenter).asCustom(this).show()
        }
      }
    }
  }
}
