/*
 * Supplies the display data and a button composable for share popups. The `ShareTarget` extension
 * getters map each target to a fixed label and a drawable, and `ShareButton` draws one such pair
 * as a tappable icon above its label. `genericShareTargets` gives a default set of targets, and a
 * caller can feed each entry's `title` and `iconResId` into `ShareButton`.
 */
package cn.drabetor.zone.ui.common.popup

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.share.ShareTarget
import cn.drabetor.zone.ui.R

/**
 * Default targets in display order. Telegram has a label and an icon below but is not in this
 * list.
 */
val genericShareTargets = listOf(
    ShareTarget.WeChat,
    ShareTarget.WeChatMoments,
    ShareTarget.QZone,
    ShareTarget.QQ,
    ShareTarget.SaveToLocal
)

/**
 * Both getters use `when` without an `else`, so their branches must cover every `ShareTarget`. A
 * new target has to be added to each getter, or the code will not compile.
 */
val ShareTarget.title: String
    get() = when (this) {
        ShareTarget.WeChat -> "微信好友"

        ShareTarget.WeChatMoments -> "朋友圈"

        ShareTarget.QZone -> "QQ空间"

        ShareTarget.QQ -> "QQ"

        ShareTarget.Telegram -> "Telegram"

        ShareTarget.SaveToLocal -> "保存图片"
    }

val ShareTarget.iconResId: Int
    @DrawableRes
    get() = when (this) {
        ShareTarget.WeChat -> R.drawable.common_share_wechat_ic

        ShareTarget.WeChatMoments -> R.drawable.common_share_moments_ic

        ShareTarget.QZone -> R.drawable.common_share_qzone_ic

        ShareTarget.QQ -> R.drawable.common_share_qq_ic

        ShareTarget.Telegram -> R.drawable.common_share_telegram_ic

        ShareTarget.SaveToLocal -> R.drawable.common_share_save_ic
    }

@Composable
fun ShareButton(
    title: String,
    @DrawableRes iconResId: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {

    // The click handler comes before the 30dp vertical padding, so the padded area also responds
    // to taps. `remember` keeps one interaction source across recompositions.
    Column(
        modifier = modifier
            .debounceClickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(vertical = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The null content description leaves the icon unlabelled for accessibility, and the title
        // text below carries the name.
        Image(
            painterResource(iconResId), null,
            Modifier.size(28.dp)
        )
        Spacer(Modifier.height(7.dp))
        Text(
            text = title,
            color = Color.White,
            fontSize = 10.sp
        )
    }

}
