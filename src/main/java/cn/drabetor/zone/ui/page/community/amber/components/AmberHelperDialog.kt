/*
 * Shows a modal dialog with a bold title, a dimmed explanatory paragraph and a full-width button,
 * all on a dark panel inside ZoneTheme. The dialog keeps no visibility state of its own, so the
 * caller decides whether it is shown and must stop composing it when onDismissRequest fires.
 */
package cn.drabetor.zone.ui.page.community.amber.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton

@Preview
@Composable
fun AmberHelperDialogPreview() {
    // The empty trailing lambda is onDismissRequest, so dismissing in the preview does nothing.
    AmberHelperDialog {

    }
}

@Composable
fun AmberHelperDialog(
    onDismissRequest: () -> Unit,
) {
    // With Dialog's default properties, back presses and taps outside the panel reach
    // onDismissRequest.
    Dialog(onDismissRequest = onDismissRequest) {
        ZoneTheme {
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(Color(0xFF161616))
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "什么是虎珀？",
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "这是我们表达感谢的方式！用虎珀兑换奖励，并在我们不断添加精美奖励时时刻留心通知！",
                    modifier = Modifier.padding(vertical = 20.dp),
                    color = Color.White.copy(
                        alpha = 0.5f,
                    ),
                    fontSize = 14.sp,
                    letterSpacing = 0.58.sp,
                    lineHeight = 24.sp
                )
                // The button reuses onDismissRequest, so tapping it closes the dialog the same way
                // as a back press.
                ZoneCutButton(
                    Modifier
                        .fillMaxWidth()
                        .height(38.dp),
                    onClick = onDismissRequest
                ) {

                }
            }
        }
    }
}
