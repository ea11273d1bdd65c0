/*
 * Shows a centered popup that explains creator certification and highlights the given NFT name
 * inside the text. Tapping that name opens the basic info page for the same NFT id, and the
 * acknowledge button closes the popup. The companion show method builds the popup, sets it up
 * through the XPopup builder with a dark translucent backdrop, and then displays it. When the
 * popup is created, onCreate fills the inherited composeView with the themed content.
 */
package cn.drabetor.zone.ui.page.mine.profile.dialog

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.thirdparty.BaseComposeCenterPopup
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.page.collection.info.ProductBasicInfoActivity

import com.blankj.utilcode.util.ColorUtils
import com.lxj.xpopup.XPopup

/**
 * 创作者认证
 */
class CreatorPopup(
    context: Context,
    private val nftId: Long,
    private val nftName: String
) : BaseComposeCenterPopup(context) {

    override fun onCreate() {
        composeView.setContent {
            ZoneTheme {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = MaterialTheme.colors.surface)
                        .padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text = "创作者认证", color = Color.White, fontSize = 18.sp)

                    // Only the characters of nftName carry the annotation, because it is pushed
                    // just before the styled span and popped just after. If nftName is empty, no
                    // character carries it and nothing in the text is tappable.
                    val text = buildAnnotatedString {
                        append("这是小虎空间官方认证的优质创作者。我们为优质创作者进行认证并发放独有——")
                        pushStringAnnotation(tag = NftNameTag, annotation = NftNameTag)
                        withStyle(style = SpanStyle(color = Color(0xFFF4D891))) {
                            append(nftName)
                        }
                        pop()
                        append("，可持续获取空投等奖励。您可以通过DAO中的辛勤创作行为获得认证。")
                    }
                    ClickableText(
                        text = text,
                        style = TextStyle(color = Color.White.copy(alpha = 0.5f), fontSize = 14.sp),
                        onClick = { offset ->
                            text.getStringAnnotations(NftNameTag, offset, offset).firstOrNull()?.let {
                                ProductBasicInfoActivity.start(context, nftId)
                            }
                        }
                    )

                    LargeTextZoneButton(
                        text = "我知道了",
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { dismiss() }
                    )
                }
            }
        }
    }

    companion object {
        /**
         * The same string is used as both the tag and the annotation value, but the click handler
         * checks only the tag.
         */
        private const val NftNameTag = "NftName"
        fun show(context: Context, nftId: Long, nftName: String) {
            val creatorPopup = CreatorPopup(context, nftId, nftName)
            // Settings are attached through asCustom before show is called. A popup that already
            // has settings is neither set up again nor shown.
            if (creatorPopup.popupInfo == null) {
                XPopup.Builder(creatorPopup.context)
                    .isViewMode(true)
                    .shadowBgColor(ColorUtils.string2Int("#CC000000"))
                    .asCustom(creatorPopup)
                // show is called only after asCustom, so the popup opens with the view mode and
                // backdrop color set above.
                creatorPopup.show()
            }
        }
    }
}
