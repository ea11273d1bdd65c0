package cn.drabetor.zone.ui.page.community.post.publish.editor.popup

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush

// 文字显示样式
private val labelTextStyle = TextStyle(
    color = Color.White.copy(.5f), fontSize = 14.sp
)

// 输入框文字样式
private val inputTextStyle = TextStyle(
    color = Color.White, fontSize = 14.sp
)

// 输入框边框
private fun Modifier.field() = this
    .fillMaxWidth()
    .height(65.dp)
    .border(0.5.dp, Color.White.copy(.5f))
    .padding(horizontal = 12.dp, vertical = 10.dp)

// 输入框
@Composable
private fun TextField(
    title: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
) {
    // The label and the field share one 65dp box: the decoration box puts the title above the
    // input. SpaceBetween pins the title to the top and the text to the bottom of the space left
    // inside the padding.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = inputTextStyle,
        singleLine = true,
        cursorBrush = zoneTextFieldCursorBrush,
        decorationBox = {
            Column(
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(title, style = labelTextStyle)
                // it() draws the editable text. Leaving it out would show only the label and
                // accept no input.
                it()
            }
        },
    )
}

/**
 * A row with a check icon and a label. The whole row is the tap target, and it does not hold the
 * checked state: the caller flips it in onClick.
 */
@Composable
private fun Checkbox(
    checked: Boolean,
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val icon = if (checked) {
        R.drawable.common_btn_checked_ic
    } else {
        R.drawable.common_btn_unchecked_ic
    }
    // Remembered so the same interaction source survives recomposition while the row is clicked.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = modifier.debounceClickable(
            interactionSource = interactionSource,
            onClick = onClick
        ),
        horizontalArrangement = Arrangement.spacedBy(7.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description because the label text beside it already says what
        // it is.
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(14.dp)
        )
        Text(text, style = inputTextStyle)
    }
}
