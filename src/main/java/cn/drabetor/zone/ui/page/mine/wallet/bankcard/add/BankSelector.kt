/*
 * Shows a centered popup in which the user picks one item from a list, with each item drawn by its
 * toString in a scrollable Compose list. The companion's show builds the popup through XPopup in
 * view mode. onCreate then fills the inherited composeView with a dark rounded card holding a
 * title and the rows. Tapping a row passes that item to onSelected and then dismisses the popup.
 */
package cn.drabetor.zone.ui.page.mine.wallet.bankcard.add

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.BaseComposeCenterPopup
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.lxj.xpopup.XPopup

/**
 * T has no bound, so T's own toString decides each row's text. An empty data list shows only the
 * title above an empty list area.
 */
class BankSelector<T>(
    context: Context,
    private val data: List<T>,
    private val onSelected: (T) -> Unit
) : BaseComposeCenterPopup(context) {

    companion object {
        fun <T>show(context: Context, data: List<T>, onSelected: (T) -> Unit) {
            XPopup.Builder(context)
                .isViewMode(true)
                .asCustom(BankSelector(context, data, onSelected))
                .show()
        }
    }

    override fun onCreate() {
        // setContent comes after super.onCreate() so the base popup's own setup runs first.
        super.onCreate()
        composeView.setContent {
            ZoneTheme {
                Column(
                    Modifier
                        .width(295.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(Color(0xFF242625)),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("请选择所属银行", Modifier.padding(vertical = 13.dp), color = Color.White, fontSize = 16.sp)

                    // The fixed 295.dp height keeps the card the same size whatever the item
                    // count, and longer lists scroll inside it.
                    LazyColumn(
                        Modifier
                            .fillMaxWidth()
                            .height(295.dp)) {
                        items(data) {
                            Text(it.toString(), Modifier
                                .fillMaxWidth()
                                .debounceClickable {
                                    // The callback gets the item before dismiss() runs, so it
                                    // fires while the popup is still showing.
                                    onSelected(it)
                                    dismiss()
                                }
                                .padding(13.dp), color = Color.White, fontSize = 14.sp, textAlign = TextAlign.Center)
                        }
                    }
                }
            }
        }
    }
}
