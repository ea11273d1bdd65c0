/*
 * Builds a two-button confirm dialog in three layers. TextConfirmDialog puts
 * TextConfirmDialogContent inside a Compose Dialog window. That composable fills the content slot
 * of BaseConfirmDialogContent with an optional title and a body text. BaseConfirmDialogContent
 * draws the dark panel, places the slot at the top and adds a row with the dismiss button on the
 * left and the confirm button on the right. The click callbacks are handed down unchanged, and the
 * preview functions render the content layers without a window.
 */
package cn.drabetor.zone.ui.common.widget.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

/**
 * [TextConfirmDialog] 基础Dialog，有文本内容和两个按钮
 * @param text 文本内容
 * @param textMaxLines 文本内容最大行数
 * @param title 标题
 * @param dismissText 取消按钮文本
 * @param confirmText 确认按钮文本
 * @param onDismissClick 取消按钮点击事件
 * @param onConfirmClick 确认按钮点击事件
 * @param onDismissRequest Dialog消失请求事件
 */
@Composable
fun TextConfirmDialog(
    text: String,
    textMaxLines: Int,
    title: String? = null,
    dismissText: String = "取消",
    confirmText: String = "确认",
    onDismissClick: () -> Unit,
    onConfirmClick: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // The window calls onDismissRequest when it is dismissed from outside its content, which is
    // separate from onDismissClick on the dismiss button, so a caller that hides the dialog has to
    // react to both.
    Dialog(onDismissRequest = onDismissRequest) {
        TextConfirmDialogContent(text, textMaxLines, title, dismissText, confirmText, onDismissClick, onConfirmClick)
    }
}

@Preview(showBackground = true)
@Composable
fun TextConfirmDialogContentPreview() {
    // The previews render the content directly rather than through Dialog, so both samples appear
    // in the preview pane, 10dp apart.
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // With one line the body is centred; the second sample passes 2 and is start-aligned
        // instead.
        TextConfirmDialogContent("文本内容文本内容", 1, onDismissClick = {}, onConfirmClick = {})
        TextConfirmDialogContent(
            "文本内容文本内容文本内容文本内容文本内容文本内容文本内容",
            2,
            onDismissClick = {},
            onConfirmClick = {}
        )
    }
}

/**
 * [TextConfirmDialogContent] 基础Dialog的内容，有文本内容和两个按钮
 * @param text 文本内容
 * @param textMaxLines 文本内容最大行数
 * @param title 标题
 * @param dismissText 取消按钮文本
 * @param confirmText 确认按钮文本
 * @param onDismissClick 取消按钮点击事件
 * @param onConfirmClick 确认按钮点击事件
 */
@Composable
fun TextConfirmDialogContent(
    text: String,
    textMaxLines: Int,
    title: String? = null,
    dismissText: String = "取消",
    confirmText: String = "确认",
    onDismissClick: () -> Unit,
    onConfirmClick: () -> Unit
) {
    BaseConfirmDialogContent(
        modifier = Modifier.fillMaxWidth(),
        dismissText = dismissText,
        confirmText = confirmText,
        onDismissClick = onDismissClick,
        onConfirmClick = onConfirmClick,
    ) {
        // A null, empty or whitespace-only title skips the title text together with its 16dp
        // bottom padding.
        if (!title.isNullOrBlank()) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                text = title,
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        }
        // The alignment follows textMaxLines: 1 gives Center, while 2 or more gives Start. Text
        // beyond maxLines is cut off.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = text,
            color = Color.White,
            fontSize = 14.sp,
            textAlign = if (textMaxLines == 1) TextAlign.Center else TextAlign.Start,
            maxLines = textMaxLines
        )
    }
}

@Preview(showBackground = true)
@Composable
fun BaseConfirmDialogContentPreview() {
    // The empty content slot shows only the panel, the gap and the two buttons.
    BaseConfirmDialogContent(
        onDismissClick = {},
        onConfirmClick = {}
    ) {

    }
}

/**
 * [BaseConfirmDialogContent] 基础Dialog的内容，有两个按钮
 * @param dismissText 取消按钮文本
 * @param confirmText 确认按钮文本
 * @param onDismissClick 取消按钮点击事件
 * @param onConfirmClick 确认按钮点击事件
 */
@Composable
fun BaseConfirmDialogContent(
    modifier: Modifier = Modifier,
    confirmEnabled: Boolean = true,
    dismissText: String = "取消",
    confirmText: String = "确认",
    onDismissClick: () -> Unit,
    onConfirmClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Background comes before padding so the colour covers the padded area. The two padding calls
    // add up to 20dp on the top and sides and 30dp at the bottom.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = Color(0xFF161616))
            .padding(20.dp)
            .padding(bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The slot runs in this Column's scope, so its children stack top-down above the buttons.
        content()
        Spacer(modifier = Modifier.height(25.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons have a fixed size of 120×38dp. confirmEnabled is passed only to the
            // confirm button.
            ZoneCutColorButton(
                modifier = Modifier.size(120.dp, 38.dp),
                onClick = onDismissClick
            ) {
                Text(text = dismissText, color = Color.White)
            }
            // The weighted spacer takes the row's leftover width and pushes the confirm button to
            // the right edge.
            Spacer(modifier = Modifier.weight(1f))
            ZoneCutButton(
                modifier = Modifier.size(120.dp, 38.dp),
                enabled = confirmEnabled,
                onClick = onConfirmClick
            ) {
                // Unlike the dismiss label, this text sets no colour, so it takes whatever
                // ZoneCutButton provides.
                Text(text = confirmText)
            }
        }
    }
}
