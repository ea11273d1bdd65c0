/*
 * Builds a share popup for the app. The center shows a card with a background image, two text
 * lines and a QR code of the share link. The bottom shows a dark panel with a five-column grid of
 * share targets. Tapping Telegram sends the link as text through ShareUtils.shareLink. Tapping any
 * other target renders the ComposeView found by id center_container to a bitmap and passes it to
 * share, so the center content must already be laid out. Callers open the popup through the
 * companion show.
 */
package cn.drabetor.zone.ui.page.mine.dialog

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.view.drawToBitmap
import cn.drabetor.common.share.ShareTarget
import cn.drabetor.common.share.ShareUtils
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.BaseSharePopup
import cn.drabetor.zone.ui.common.popup.ShareButton
import cn.drabetor.zone.ui.common.popup.genericShareTargets
import cn.drabetor.zone.ui.common.popup.iconResId
import cn.drabetor.zone.ui.common.popup.title
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.lxj.xpopup.XPopup
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import cn.drabetor.common.thirdparty.toQRCodeBitmap
import com.blankj.utilcode.util.ResourceUtils

/**
 * Fills the CenterContent and BottomContent slots of BaseSharePopup. The Telegram branch casts
 * context to Activity, so that target needs an Activity context or the cast throws.
 */
class ShareAppPopup(context: Context) : BaseSharePopup(context) {

    override
    @Composable
    fun CenterContent() {
        // Passes darkTheme = false, so ShareAppContent reads MaterialTheme.colors.surface from
        // ZoneTheme's light setting whatever the system mode is.
        ZoneTheme(darkTheme = false) {
            ShareAppContent()
        }
    }

    @Composable
    override fun BottomContent() {
        //底部内容
        ZoneTheme(darkTheme = false) {
            Column(
                //背景颜色
                modifier = Modifier.background(Color(0xFF161616)),
                //竖直方向排列内容
                verticalArrangement = Arrangement.Top,
                //水平方向排列内容
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Draws a 60 by 4 dp bar with 5 dp of vertical padding at the top of the panel.
                Box(
                    modifier = Modifier
                        .padding(vertical = 5.dp)
                        .size(60.dp, 4.dp)
                        .background(Color(0xFF343434)),
                )

                // Fixed five columns give ceil(n / 5) rows for n targets; for example, six targets
                // give two rows, and the second row holds one button.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(5),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // targets is the generic list with Telegram appended, so the Telegram button
                    // always comes last.
                    items(items = targets) { target ->
                        val title = target.title
                        val iconResId = target.iconResId
                        ShareButton(
                            title = title,
                            iconResId = iconResId,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            when (target) {
                                // Telegram gets only a title and shareAppUrl; the other three text
                                // arguments are empty strings.
                                ShareTarget.Telegram -> {
                                    ShareUtils.shareLink(
                                        context as Activity,
                                        target,
                                        "示例乐园-数字藏品",
                                        "",
                                        NetworkConst.WebLink.shareAppUrl,
                                        "",
                                    )
                                }

                                else -> {
                                    // drawToBitmap throws if the view has not been laid out, so
                                    // this branch relies on the center card already being on
                                    // screen when a button is tapped.
                                    val view =
                                        findViewById<ComposeView>(R.id.center_container)
                                    (view.drawToBitmap()).also {
                                        share(it, target)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Built once for the companion and shared by every popup instance.
         */
        private val targets = genericShareTargets + ShareTarget.Telegram

        /**
         * Each call creates a new ShareAppPopup and asks XPopup for its view mode before showing
         * it.
         */
        fun show(context: Context) {
            XPopup.Builder(context)
                .isViewMode(true)
                .asCustom(ShareAppPopup(context))
                .show()
        }
    }

}

/**
 * Lays out the shareable card at a width-to-height ratio of 0.7375; for example, a 320 dp width
 * gives about 434 dp of height. The image sits on top, and a text and QR row fills the rest.
 */
@Composable
internal fun ShareAppContent() {
    // QR code for the share link, built once with the app icon drawable
    val shareAppBitmap = remember {
        val drawable = ResourceUtils.getDrawable(R.drawable.mine_contact_us_app_ic)
        val bitmap = drawable.toBitmap()
        NetworkConst.WebLink.shareAppUrl.toQRCodeBitmap(bitmap).asImageBitmap()
    }
    // Padding comes after border in the chain, so the 10 dp gap sits inside the 1 dp border line.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.7375f)
            .background(MaterialTheme.colors.surface)
            .border(1.dp, Color.White.copy(0.2f))
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Image(
            painter = painterResource(R.drawable.mine_share_app_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.9197324414715719f)
        )

        // weight(1f) gives this row whatever height is left below the image. The image is slightly
        // taller than it is wide because its height is width divided by about 0.92.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier) {
                Text(
                    "星河乐园-数字藏品",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )

                Text(
                    "探索数字艺术藏品",
                    color = Color.White.copy(0.5f),
                    fontSize = 12.sp
                )
            }
            // SpaceBetween pushes the 45 dp QR image to the right end, opposite the text column.
            Image(
                bitmap = shareAppBitmap,
                modifier = Modifier.size(45.dp),
                contentDescription = null
            )
        }
    }
}
