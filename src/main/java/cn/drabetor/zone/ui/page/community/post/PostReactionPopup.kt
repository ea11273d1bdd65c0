/*
 * Shows a full-width overlay that redraws a bitmap snapshot of a post's view at that view's
 * position in the window, with a horizontally scrolling bar of reaction emojis the post has not
 * already used. show() builds the popup and hands it to XPopup in view mode, destroyed on dismiss.
 * The init block places the snapshot and the bar, onCreate fills the bar with Compose content, and
 * the animation overrides fade the bar in and out. Tapping the snapshot dismisses the popup;
 * tapping an emoji sends it through CommunityOneshot.silentReaction and then dismisses.
 */
package cn.drabetor.zone.ui.page.community.post

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.drawToBitmap
import androidx.core.view.updateLayoutParams
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.databinding.CommunityPostItemActionPopupBinding
import cn.drabetor.zone.ui.page.community.CommunityOneshot
import cn.drabetor.zone.ui.page.community.post.detail.components.ReactionEmojiCode
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

class PostReactionPopup(
  context: Context,
  val post: PostResponse,
  val view: View
) : BasePopupView(context) {

  companion object {

    fun show(post: PostResponse, view: View) {
      var popup = PostReactionPopup(view.context, post, view)
      if (popup.popupInfo == null) {
        XPopup.Builder(popup.context)
          .shadowBgColor(ColorUtils.string2Int("#E6000000"))
          .isViewMode(true)
          .isDestroyOnDismiss(true)
          .asCustom(popup)
          .show()
      }
    }
  }

  /**
   * Binds the views of the layout named by getInnerLayoutId, which the init block then positions.
   */
  private val binding = CommunityPostItemActionPopupBinding.bind(popupContentView)

  init {
    // Window coordinates become translations, so the snapshot lines up with the source view only
    // when the popup content starts at the window's top-left corner.
    val location = IntArray(2)
    view.getLocationInWindow(location)
    binding.imageView.translationX = location[0].toFloat()
    binding.imageView.translationY = location[1].toFloat()
    binding.imageView.updateLayoutParams<ViewGroup.LayoutParams> {
      width = view.width
      height = view.height
    }
    // Example: view at y=1500 with height 300 and a bar 200 high in a 1900 window gives 1800+200 ≥
    // 1900, so the bar moves to 1700 and overlaps the snapshot; a 2100 window would put it at
    // 1800, just below the view.
    var y = binding.imageView.translationY + view.height
    val height = binding.composeView.layoutParams.height
    // The context must be an Activity, or this cast throws.
    val screenHeight = (context as Activity)
      .window.decorView.height.toFloat()
    // Keep the emoji bar inside the window when the post sits near the bottom
    if (y + height >= screenHeight) {
      binding.composeView.translationY = screenHeight - height
    } else {
      binding.composeView.translationY = y
    }
    // drawToBitmap throws if the view has not been laid out yet.
    binding.imageView.setImageBitmap(view.drawToBitmap())
    binding.imageView.setOnClickListener {
      dismiss()
    }
  }

  override fun getInnerLayoutId(): Int {
    return R.layout.community_post_item_action_popup
  }

  override fun getPopupWidth(): Int {
    return ScreenUtils.getScreenWidth()
  }

  override fun onCreate() {
    super.onCreate()
    binding.composeView.apply {
      setContent {
        ZoneTheme {
          // The outer vertical padding leaves a transparent 10dp strip above and below the dark
          // bar, and the later modifiers size the scrolling content.
          Row(
            modifier = Modifier
              .fillMaxSize()
              .padding(vertical = 10.dp)
              .horizontalScroll(rememberScrollState())
              .background(Color(0xFF262829))
              .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
          ) {
            // Emojis already in myUsedEmojis are left out, so the bar only offers new reactions.
            ReactionEmojiCode.other
              .filter { !post.myUsedEmojis.contains(it) }
              .forEach { emoji ->
                Box(
                  modifier = Modifier
                    .debounceClickable {
                      // The reaction is sent before dismiss, so it goes out even though the popup
                      // is destroyed on dismiss.
                      CommunityOneshot.silentReaction(post, emoji, true)
                      dismiss()
                    }
                    .fillMaxHeight()
                    .padding(horizontal = 5.dp),
                  contentAlignment = Alignment.Center
                ) {
                  Text(text = emoji, fontSize = 26.sp)
                }
              }
          }
        }
      }
    }
  }

  override fun doShowAnimation() {
    super.doShowAnimation()
    // Alpha is reset to 0 first so that each show starts the fade from fully transparent.
    binding.composeView.alpha = 0f
    binding.composeView.animate()
      .setDuration(animationDuration)
      .setInterpolator(FastOutSlowInInterpolator())
      .alpha(1f)
      .start()
  }

  override fun doDismissAnimation() {
    super.doDismissAnimation()
    // Alpha is forced to 1 so the fade-out runs over the full animationDuration.
    binding.composeView.alpha = 1f
    binding.composeView.animate()
      .setDuration(animationDuration)
      .setInterpolator(FastOutSlowInInterpolator())
      .alpha(0f)
      .start()
  }
}
