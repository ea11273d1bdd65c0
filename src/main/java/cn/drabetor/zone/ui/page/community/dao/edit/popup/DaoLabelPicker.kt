/*
 * Shows a bottom popup that fetches DAO labels from CommunityRepository and lays them out in a
 * two-column grid, highlighting the label passed in. The companion show() builds the popup and
 * hands it to XPopup for display. onCreate sets the Compose content, which reads the labels use
 * case's state, and onShow triggers the fetch. Tapping a cell reports that label through onPick
 * and then closes the popup.
 */
package cn.drabetor.zone.ui.page.community.dao.edit.popup

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.TaskUseCase
import cn.drabetor.common.data.UseCase
import cn.drabetor.common.thirdparty.popup.BaseComposeBottomPopup
import cn.drabetor.zone.core.data.response.community.DaoLabelResponse
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.theme.buttonBrush
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.ext.brush

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

/**
 * label is the current selection and is used only to highlight the matching cell. It may be null,
 * in which case no cell is highlighted. onPick receives the label the user taps.
 */
class DaoLabelPicker(
    context: Context,
    val label: DaoLabelResponse?,
    val onPick: (DaoLabelResponse) -> Unit,
) : BaseComposeBottomPopup(context) {
    companion object {
        /**
         * Builds a new picker on every call rather than reusing one. View mode and
         * destroy-on-dismiss are set before showing, so a dismissed picker is not kept around for
         * the next call.
         */
        fun show(
            context: Context,
            label: DaoLabelResponse?,
            onPick: (DaoLabelResponse) -> Unit,
        ) {
            val view: BasePopupView = DaoLabelPicker(
                context,
                label,
                onPick = onPick,
            )
            // Only attach and show a popup that has not been configured yet
            if (view.popupInfo == null) {
                // The builder returned by asCustom is discarded because only its configuration of
                // the view matters here; show() is then called on the view itself.
                XPopup.Builder(view.context)
                    .isViewMode(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(view)
                view.show()
            }
        }
    }

    /**
     * The fetch runs in the popup's lifecycleScope and calls listDaoLabel each time refresh() is
     * invoked. Its state is collected by the Compose content below.
     */
    private val labels: UseCase<List<DaoLabelResponse>> = TaskUseCase(coroutineScope = lifecycleScope) {
        CommunityRepository.listDaoLabel()
    }

    override fun onShow() {
        super.onShow()
        // Refreshing here rather than at construction fetches the list again each time the popup
        // appears.
        labels.refresh()
    }

    override fun onCreate() {
        super.onCreate()
        // Content is set once, when the popup is created, and the StateContainer then recomposes
        // as the labels state changes.
        composeView.setContent {
            ZoneTheme {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(316.dp)
                        .background(Color(0xFF161616)),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "选择类型",
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(vertical = 10.dp),
                        textAlign = TextAlign.Center
                    )
                    // weight(1f) gives the grid whatever height the title leaves within the fixed
                    // 316dp column. The retry action re-runs the same fetch, and the content
                    // lambda receives the loaded list.
                    StateContainer(
                        labels.collectAsState().value,
                        Modifier.fillMaxWidth().weight(1f),
                        retry = { labels.refresh() }
                    ) { list ->
                        LazyVerticalGrid(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(15.dp),
                            columns = GridCells.Fixed(2),
                            verticalArrangement = Arrangement.spacedBy(15.dp),
                            horizontalArrangement = Arrangement.spacedBy(15.dp),
                        ) {
                            // A cell is checked when its item equals the label passed in, using
                            // DaoLabelResponse's equals.
                            items(list) { item ->
                                Item(
                                    checked = item == label,
                                    text = item.name,
                                    onClick = {
                                        onPick(item)
                                        dismiss()
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun Item(checked: Boolean, text: String, onClick: () -> Unit) {
        // The selected cell uses the shared button brush with black text. Every other cell uses a
        // flat dark brush with white text.
        val brush: Brush = if (checked) buttonBrush else Color(0xFF262829).brush
        val textColor = if (checked) Color.Black else Color.White
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .background(brush)
                .debounceClickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
