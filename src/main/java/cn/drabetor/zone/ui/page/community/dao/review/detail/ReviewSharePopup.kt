/*
 * Shows a popup with a shareable card for one review: a background image, the reviewer's avatar,
 * nickname, time, star grade and text, plus the community name. Below the card is a footer with
 * the app title and a QR code. show builds the popup and displays it. CenterContent lays out the
 * card and the footer, and ReviewShare draws the review on top of the card background. The QR
 * bitmap is built lazily from daoId and review.id the first time the footer reads it, and then
 * kept for the life of the popup.
 */
package cn.drabetor.zone.ui.page.community.dao.review.detail

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap

import cn.drabetor.common.core.AppRules
import cn.drabetor.common.thirdparty.toQRCodeBitmap
import cn.drabetor.zone.core.data.response.community.DaoReviewResponse
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.BaseSharePopup
import cn.drabetor.zone.ui.ext.toImageRequest
import cn.drabetor.zone.ui.page.collection.popup.CenterModifier
import cn.drabetor.zone.ui.page.community.dao.review.list.StarsBar

import coil.compose.AsyncImage

import com.blankj.utilcode.util.ResourceUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

/**
 * The popup can only be built with the review data, so it has none of the standard View
 * constructors, and this lint check is turned off.
 */
@SuppressLint("ViewConstructor")
class ReviewSharePopup(
    context: Context,
    private val daoId: Long,
    private val daoName: String,
    private val review: DaoReviewResponse,
) : BaseSharePopup(context) {

    companion object {
        fun show(context: Context, daoId: Long, daoName: String, review: DaoReviewResponse) {
            val view: BasePopupView = ReviewSharePopup(context, daoId, daoName, review)
            // The XPopup builder is applied and the popup shown only when the new view has no
            // popupInfo yet; otherwise nothing is displayed. View mode is turned on, and the view
            // is destroyed when dismissed.
            if (view.popupInfo == null) {
                XPopup.Builder(view.context)
                    .isViewMode(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(view)
                view.show()
            }
        }
    }

    @Composable
    override fun CenterContent() {
        Column(modifier = CenterModifier) {
            // The card's height follows from its width: with a ratio of about 11/12, a 330dp-wide
            // card is 360dp tall.
            Box(modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.9166667f),
                contentAlignment = Alignment.Center) {
                // Box stacks its children in order, so the background is drawn first and
                // ReviewShare paints over it at the same size.
                Image(painter = painterResource(id = R.drawable.common_share_popup_bg),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize())

                ReviewShare(modifier = Modifier.fillMaxSize())
            }

            Spacer(Modifier.height(20.dp))
            Row(modifier = Modifier.fillMaxWidth()) {
                // weight(1f) gives the title column all the row width left after the 45dp QR
                // image.
                Column(modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center) {
                    Text(text = "小虎空间-数字藏品",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(8.dp))
                    Text(text = "探索数字艺术藏品",
                        color = Color.White.copy(alpha = 0.5f),
                        fontSize = 12.sp)
                }

                // Reading bitmap here runs the lazy QR build on first composition, and later
                // recompositions reuse the same image.
                Image(bitmap = bitmap,
                    contentDescription = null,
                    modifier = Modifier.size(45.dp))
            }
            Spacer(Modifier.height(10.dp))
        }
    }

    @Composable
    private fun ReviewShare(modifier: Modifier) {
        Column(modifier = modifier.padding(horizontal = 10.dp, vertical = 15.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // allowHardware(false) with ARGB_8888 keeps the loaded avatar a software bitmap,
                // whose pixels can be read or drawn on a software canvas.
                AsyncImage(model = review.avatar.toImageRequest {
                    bitmapConfig(Bitmap.Config.ARGB_8888)
                    allowHardware(false)
                },
                    contentDescription = null,
                    modifier = Modifier
                        .size(30.dp)
                        .clip(CircleShape))

                // The weight makes the nickname column fill the width beside the avatar, so long
                // names are cut to one line with an ellipsis.
                Column(modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 9.dp)) {
                    Text(text = review.nickname,
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1)
                    // createTime is formatted into display text by AppRules.Str.toTimeStr.
                    Text(text = AppRules.Str.toTimeStr(review.createTime),
                        color = Color.White.copy(alpha = 0.5f),
                        fontSize = 10.sp)
                }
            }
            StarsBar(stars = review.grade,
                modifier = Modifier.padding(top = 15.dp, bottom = 10.dp),
                starSize = 15.dp)
            // No maxLines is set, so the review text can use all the height the fixed card leaves
            // above the footer.
            Text(text = review.content,
                color = Color.White,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis)

            // This weighted spacer takes the card's leftover height and pushes the signature line
            // to the bottom edge.
            Spacer(Modifier.weight(1f))

            // The signature fills the full width so TextAlign.End can right-align it, and it is
            // kept to a single line.
            Text(text = "BY 我对《${daoName}》的评价",
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 11.sp,
                textAlign = TextAlign.End,
                maxLines = 1)
        }
    }

    // QR code for the review's share link, with the app icon in the middle
    private val bitmap: ImageBitmap by lazy {
        // The app icon drawable is turned into a bitmap at its own size, to be placed in the
        // middle of the QR code.
        val drawable = ResourceUtils.getDrawable(R.drawable.mine_contact_us_app_ic)
        val icon = drawable.toBitmap()
        // The share URL encodes both the community id and the review id. The dark modules are
        // drawn white on a near-black light colour, so the code shows light on the dark popup.
        NetworkConst.WebLink.getShareDaoReviewUrl(daoId, review.id)
            .toQRCodeBitmap(icon, darkColor = 0xFFFFFF, lightColor = 0x161616)
            .asImageBitmap()
    }
}
