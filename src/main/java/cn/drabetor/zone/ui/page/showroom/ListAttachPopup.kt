/*
 * Shows a filter dropdown below a view and reports the user's choice. The extension function
 * builds an XPopup anchored to the receiver, with no shadow backdrop, and hands it a
 * ListAttachPopup. That popup places one lazily created ComposeView in its container and fills it
 * with a two-column grid. The grid reads the given State to decide which options appear and which
 * one is highlighted. Tapping an option passes a pair of visibility flags to the SelectedListener
 * and then dismisses the popup.
 */
package cn.drabetor.zone.ui.page.showroom

import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.theme.buttonBrush
import com.lxj.xpopup.impl.PartShadowPopupView

/**
 * The receiver view is the anchor, and the popup opens directly below it.
 */
fun View.showFilterPopup(state: ShowroomViewModel.State, listener: SelectedListener) {
    XPopup.Builder(context)
        .atView(this)
        .isViewMode(true)
        .hasShadowBg(false)
        .popupPosition(PopupPosition.Bottom)
        .asCustom(ListAttachPopup(context, state, listener))
        .show()

}

internal class ListAttachPopup(
    context: Context,
    private val state: ShowroomViewModel.State,
    private val listener: SelectedListener,
) : PartShadowPopupView(context) {

    /**
     * Lazy, so addInnerContent and onCreate work on the same single instance.
     */
    private val composeView: ComposeView by lazy { ComposeView(context) }

    override fun addInnerContent() {
        // The grid fills the popup's width and sizes its own height.
        attachPopupContainer.addView(
            composeView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    override fun onCreate() {
        super.onCreate()
        // Wrapped in ZoneTheme so that MaterialTheme.colors.background below comes from the app
        // theme.
        composeView.setContent {
            ZoneTheme {
                Content()
            }
        }
    }

    @Composable
    fun Content() {
        // The grid always has two columns and holds one to three items, so when all three options
        // show, the last one sits alone on a second row.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .background(MaterialTheme.colors.background)
                .padding(15.dp),
            verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalArrangement = Arrangement.spacedBy(15.dp)
        ) {
            item {
                // The combined option is always present. It is highlighted only when both flags
                // are true, and it reports (true, true).
                Item(text = state.totalStr, state.visibleCollection && state.visibleBlindBox) {
                    listener.onSelected(true, true)
                    // The listener is notified before the popup is dismissed.
                    dismiss()
                }
            }
            // Offered only when the collection count is positive. It is highlighted when
            // collections are visible and blind boxes are hidden, and it reports (true, false).
            if (state.collectionNum > 0) {
                item {
                    Item(
                        text = state.collectionNumStr,
                        selected = state.visibleCollection && !state.visibleBlindBox
                    ) {
                        listener.onSelected(true, false)
                        dismiss()
                    }
                }
            }
            // Offered only when the blind-box count is positive. It is highlighted when only blind
            // boxes are visible, and it reports (false, true).
            if (state.blindBoxNum > 0) {
                item {
                    Item(
                        text = state.blindBoxNumStr,
                        selected = !state.visibleCollection && state.visibleBlindBox,
                    ) {
                        listener.onSelected(false, true)
                        dismiss()
                    }
                }
            }
        }
    }

    @Composable
    private fun Item(text: String, selected: Boolean, onClick: () -> Unit) {
        // Selected items get black text over the brush fill, and unselected items get white text
        // over the dark fill.
        val textColor by remember { derivedStateOf { if (selected) Color.Black else Color.White } }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp)
                .drawBehind {
                    // The fill is painted behind the centered text, so the 30dp box needs no
                    // separate background.
                    if (selected) {
                        drawRect(brush = buttonBrush)
                    } else {
                        drawRect(color = Color(0xFF262829))
                    }
                }
                .debounceClickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text,
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
