/*
 * Shows a bottom popup where the user edits a description and returns the confirmed text through a
 * callback. The companion `show` builds the popup, registers it with an XPopup builder, then
 * displays it. `onCreate` fills the popup's Compose view with a title bar and a text field. Both
 * read the observable `desc` state, so each keystroke recomposes the field and re-evaluates
 * whether confirm is enabled. Only the confirm button passes text to `listener`; the close icon
 * dismisses without calling it, so edits are dropped.
 */
package cn.drabetor.zone.ui.page.community.dao.edit.popup

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.popup.BaseComposeBottomPopup
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

/**
 * `listener` receives the final text once, on confirm, just before the popup dismisses.
 */
class DaoDescEditPopup(
    context: Context,
    desc: String,
    private val listener: (String) -> Unit,
) : BaseComposeBottomPopup(context) {

    /**
     * Compose state seeded from the constructor argument; writes from the text field trigger
     * recomposition of both the field and the title bar's button state.
     */
    var desc by mutableStateOf(desc)

    /**
     * `super.onCreate()` runs first so the base class can prepare `composeView` before content is
     * set on it.
     */
    override fun onCreate() {
        super.onCreate()
        composeView.setContent {
            ZoneTheme {
                // Fixed 450dp height; the title bar takes its natural height and the text field
                // below fills the rest.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .height(450.dp)
                        .background(Color(0xFF161616))
                        .padding(15.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    TitleBar(modifier = Modifier.padding(bottom = 5.dp))

                    // `weight(1f)` makes the field expand over all vertical space left in the
                    // column rather than wrapping its text.
                    BasicTextField(
                        value = desc,
                        // The description is capped at 500 characters
                        onValueChange = { desc = it.take(500) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        textStyle = TextStyle(
                            color = Color.White.copy(alpha = 0.7f),
                            fontSize = 14.sp
                        ),
                        cursorBrush = zoneTextFieldCursorBrush
                    )
                }

            }
        }
    }

    @Composable
    private fun TitleBar(modifier: Modifier) {
        // Close icon, title and confirm button are overlaid in one Box and pinned start, center
        // and end by alignment.
        Box(modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            Image(
                painterResource(id = R.drawable.common_close_ic),
                null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(16.dp)
                    .debounceClickable {
                        // Dismisses without invoking `listener`, so the caller keeps its previous
                        // description.
                        dismiss()
                    }
            )

            Text(
                "DAO介绍",
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            // True only if `desc` has a non-whitespace character, so "" or "   " disables confirm
            // while " a" enables it.
            val enable by derivedStateOf {
                desc.isNotBlank()
            }

            // Calls `listener` before `dismiss()`, so the callback sees the text while the popup
            // is still showing.
            ZoneCutButton(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .defaultMinSize(minWidth = 52.dp, minHeight = 24.dp),
                enabled = enable,
                onClick = {
                    listener.invoke(desc)
                    dismiss()
                }
            ) {
                Text("确定")
            }
        }
    }


    companion object {

        /**
         * Creates a fresh popup on every call, seeded with `desc`.
         */
        fun show(context: Context, desc: String, listener: (String) -> Unit) {
            val popup: BasePopupView = DaoDescEditPopup(context, desc, listener)
            // Only a popup that has not been attached to a builder yet is shown
            if (popup.popupInfo == null) {
                // View mode with destroy-on-dismiss means each shown instance is torn down after
                // closing rather than reused.
                XPopup.Builder(popup.context)
                    .isViewMode(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(popup)
                popup.show()
            }
        }

    }


}
