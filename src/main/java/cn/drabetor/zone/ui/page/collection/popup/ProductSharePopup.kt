/*
 * Draws a share card popup for a product: a photo on top, then a row that pairs the title and a
 * fixed tagline with a QR code for the link. The companion's show function builds the popup and
 * hands it to XPopup. BaseSharePopup then calls CenterContent to draw the card body. One app icon
 * bitmap, held in the companion, is reused by every card as the center of its QR code.
 */
package cn.drabetor.zone.ui.page.collection.popup

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import cn.drabetor.common.thirdparty.toQRCodeBitmap
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.BaseSharePopup
import com.blankj.utilcode.util.ResourceUtils
import com.lxj.xpopup.XPopup

class ProductSharePopup(context: Context, private val imgUrl: String, private val title: String, private val linkUrl: String) : BaseSharePopup(context) {

    companion object {

        /**
         * Because it is lazy and in the companion, the drawable is turned into a bitmap only on
         * first use and then shared by all instances.
         */
        private val appIcon : Bitmap by lazy {
            ResourceUtils.getDrawable(R.drawable.mine_contact_us_app_ic).toBitmap()
        }

        fun show(context: Context, imgUrl: String, title: String, linkUrl: String) {
            // Options are set on the builder before asCustom wraps the new popup, and show then
            // displays it.
            XPopup.Builder(context)
                .isViewMode(true)
                .asCustom(ProductSharePopup(context, imgUrl, title, linkUrl))
                .show()
        }

    }

    /**
     * This fills the center slot of BaseSharePopup. CenterModifier comes from the base class and
     * gives the card its outer layout.
     */
    @Composable
    override fun CenterContent() {
        Column(
            modifier = CenterModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // The photo from imgUrl heads the card, and the 20 dp spacer below it separates it
            // from the info row.
            ProductSharePhoto(imgUrl)
            Spacer(modifier = Modifier.height(20.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){
                // weight(1f) gives the text column all the width left after the fixed 45 dp QR
                // image, so a long title wraps instead of pushing the code off the card.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ){
                    Text(text = title, fontSize = 16.sp, color = Color.White, fontWeight = FontWeight.Bold)
                    Spacer(modifier = Modifier.height(8.dp))
                    // The tagline is fixed, in half-opacity white, and is the same for every
                    // product.
                    Text(text = "小虎空间——探索数字艺术藏品", fontSize = 12.sp, color = Color.White.copy(0.5f))
                }
                // QR code of the link with the app icon in the middle, white on dark
                Image(
                    bitmap = linkUrl.toQRCodeBitmap(appIcon, darkColor = 0xFFFFFFFF.toInt(), lightColor = 0xFF161616.toInt()).asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(45.dp)
                )
            }
            // Adds 10 dp of bottom padding below the info row, inside the card.
            Spacer(modifier = Modifier.height(10.dp))
        }
    }

}
