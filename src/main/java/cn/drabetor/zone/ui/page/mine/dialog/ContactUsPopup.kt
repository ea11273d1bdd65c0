/*
 * Shows a centered popup with contact details: a dark header with the app icon and name, a card
 * holding a scannable image under an overlapping round avatar, and a save button. ContactUsPopup
 * sets the composable content on the compose view from its base popup and passes a callback that
 * snapshots that view into the system image store, then shows a toast with the outcome. The
 * companion show method builds the popup through XPopup and displays it. The preview function
 * renders the same content with a no-op callback.
 */
package cn.drabetor.zone.ui.page.mine.dialog

import android.content.Context
import android.provider.MediaStore
import androidx.core.view.drawToBitmap
import cn.drabetor.common.thirdparty.BaseComposeCenterPopup
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.buttonBrush

/**
 * 联系我们
 */
class ContactUsPopup(context: Context) : BaseComposeCenterPopup(context) {

    /**
     * Sets the popup body inside ZoneTheme so the content uses the app theme, and sends the save
     * button's click to saveQRCodeImage.
     */
    override fun onCreate() {
        super.onCreate()

        composeView.setContent {
            ZoneTheme {
                ContactUsContent {
                    saveQRCodeImage()
                }
            }
        }
    }

    /**
     * Stores the snapshot with no title or description, and uses the returned content URI string
     * only to choose which toast to show.
     */
    private fun saveQRCodeImage() {
        // Captures the whole compose view as drawn, not only the QR code, so anything else in the
        // popup ends up in the saved picture. drawToBitmap throws if the view has not been laid out
        // yet.
        val uri = MediaStore.Images.Media.insertImage(context.contentResolver, composeView.drawToBitmap(), null, null)

        // A null URI means no stored image was produced, so the failure toast is shown; any
        // non-null string counts as success.
        if (uri == null) {
            ToastUtils.showShort("保存失败")
        } else {
            ToastUtils.showShort("保存成功")
        }
    }

    companion object {
        /**
         * Each call creates a new ContactUsPopup instance, so nothing is shared between showings.
         */
        fun show(context: Context) {
            // 创建一个为居中对齐方式的通用弹窗
            XPopup.Builder(context).isViewMode(true).asCustom(ContactUsPopup(context)).show()
        }
    }

}

/**
 * Shared by the avatar and the card's top padding: the card starts 17.5dp down (35 / 2), so the
 * avatar, drawn at the box's top center, overlaps the card's top edge by half its height.
 */
private val AvatarSize = 35.dp

/**
 * @Description  联系我们
 */
@Composable
fun ContactUsContentPreview() {
    // Passes an empty callback so the layout can render without a popup behind it.
    ContactUsContent(onClickSaveImg = {})
}


/**
 * Lays out a fixed 295dp-wide column of three stacked sections: a 44dp header, a body at least
 * 280dp tall, and a 44dp button that calls onClickSaveImg.
 */
@Composable
internal fun ContactUsContent(
    onClickSaveImg: () -> Unit
) {

    Column(
        modifier = Modifier.width(295.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth().height(44.dp)
                .background(color = Color(0xFF262829))
                .padding(horizontal = 16.dp)
        ) {
            Image(
                painter = painterResource(id = R.drawable.mine_contact_us_app_ic), contentDescription = null,
                modifier = Modifier.size(25.dp)
            )
            Spacer(modifier = Modifier.width(10.dp))
            Text(
                text = stringResource(id = R.string.app_name), color =  Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold
            )

        }

        // Box children are drawn in order, so the avatar declared after the card is painted on top
        // of it; both sit at the top center.
        Box(
            contentAlignment = Alignment.TopCenter,
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 280.dp)
                .background(color = Color(0xFF161616))
                .padding(vertical = 20.dp),
        ) {

            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .padding(top = AvatarSize / 2)
                    .defaultMinSize(minWidth = 223.dp, minHeight = 223.dp)
                    .background(color = Color(0xFF262829))
            ) {

                // The 28dp top padding keeps the title clear of the avatar: the avatar reaches
                // 35dp down and the card starts at 17.5dp, so it covers 17.5dp of the card, which
                // is less than 28.
                Text(text = "示例应用官方客服", modifier = Modifier.padding(top = 28.dp, bottom = 10.dp), color = Color.White, fontSize = 14.sp)

                Image(
                    painter = painterResource(id = R.drawable.mine_contact_wechat_img),
                    contentDescription = null,
                    modifier = Modifier.size(120.dp)
                )
                Text(
                    text = "微信扫一扫，联系官方客服",
                    modifier = Modifier.padding(top = 13.dp, bottom = 15.dp), color = Color.White.copy(alpha = 0.5F), fontSize = 12.sp
                )
            }

            // Clipped to a circle after sizing, so the round shape uses the full 35dp square.
            Image(
                painter = painterResource(id = R.drawable.mine_contact_us_avatar_img),
                contentDescription = null,
                modifier = Modifier
                    .size(AvatarSize)
                    .clip(CircleShape)
            )
        }


        //操作按钮
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .background(brush = buttonBrush)
                .debounceClickable(onClick = { onClickSaveImg() }),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "保存二维码", color =  Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }

    }
}
