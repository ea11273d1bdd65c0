/*
 * Shows a share card for one of the user's collection items as a popup. The companion show wraps a
 * new instance in an XPopup builder in view mode and displays it. The overridden CenterContent
 * then composes the card from the single response given at construction: the item photo, its name
 * in bold white, and four label and value rows. Nothing here changes the response, so the card
 * shows the values as they were when the popup was built.
 */
package cn.drabetor.zone.ui.page.collection.popup

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.zone.core.data.response.collection.MyCollectionDetailResponse
import cn.drabetor.zone.ui.common.popup.BaseSharePopup
import cn.drabetor.zone.ui.page.collection.components.ProductComponents
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.XPopup

@SuppressLint("ViewConstructor")
class MyCollectionSharePopup(context: Context, private val collection: MyCollectionDetailResponse) :
    BaseSharePopup(context) {

    @Composable
    override fun CenterContent() {
        Column(
            modifier = CenterModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ProductSharePhoto(collection.imgUrl)

            Spacer(modifier = Modifier.height(15.dp))
            Text(
                text = collection.name,
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(10.dp))

            // Each pair holds a label and the response field it shows; collectTime is read as
            // epoch milliseconds and turned into a yyyy-MM-dd HH:mm:ss string before display.
            val list = listOf(
                "创作者" to collection.createName,
                "收藏者" to collection.collectName,
                "收藏时间" to TimeUtils.millis2String(collection.collectTime, "yyyy-MM-dd HH:mm:ss"),
                "藏品令牌" to collection.token
            )

            // Rows are emitted in list order, so reordering the pairs above reorders the card.
            list.forEach {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 0.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = it.first,
                        style = ProductComponents.valueTextStyle
                    )
                    // weight(1f) gives the value all width left after the label, and it is
                    // right-aligned on one line, so a long token is cut with an ellipsis rather
                    // than wrapping or squeezing the label.
                    Text(
                        text = it.second,
                        modifier = Modifier
                            .weight(1f),
                        textAlign = TextAlign.End,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = ProductComponents.keyTextStyle
                    )
                }
            }

            Spacer(modifier = Modifier.height(10.dp))
        }
    }

    companion object {
        /**
         * Each call builds a fresh popup around the given response, so a card never carries over
         * data from an earlier call.
         */
        fun show(context: Context, collection: MyCollectionDetailResponse) {
            XPopup.Builder(context)
                .isViewMode(true)
                .asCustom(
                    MyCollectionSharePopup(context, collection)
                )
                .show()
        }
    }
}
