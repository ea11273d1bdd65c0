/*
 * A centred popup collects a link address, a link text and a display type, and passes them to a
 * callback. create() builds the popup and runs it through XPopup's builder with view mode on.
 * show(text, href, type) loads the three observable fields before showing, and the Compose content
 * set in onCreate both reads and writes those fields. On confirm, href is checked with
 * RegexUtils.isURL: a match calls onConfirm and then dismisses, while a failure shows a toast and
 * leaves the popup open. Two private composables draw the labelled single-line inputs and the
 * two-option selector.
 */
package cn.drabetor.zone.ui.page.community.post.publish.editor.popup

import android.content.Context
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.BaseComposeCenterPopup
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.BaseConfirmDialogContent
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush
import cn.drabetor.zone.ui.page.community.post.publish.editor.widgets.LinkType
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import kotlin.text.take

/**
 * onConfirm only ever receives values that were present when href passed the URL check.
 */
class LinkPopup(
    ctx: Context,
    val onConfirm: (text: String, href: String, type: LinkType) -> Unit,
) : BaseComposeCenterPopup(ctx) {

    /**
     * These three fields are Compose state, so edits redraw the content. They keep their last
     * values between openings, so calling the plain show() brings back whatever was entered
     * before.
     */
    var text by mutableStateOf("")
    var href by mutableStateOf("")
    var type by mutableStateOf(LinkType.Inline)

    /**
     * The fields are assigned before show() so the popup appears with the passed values already in
     * place.
     */
    fun show(text: String, href: String, type: LinkType) {
        this.href = href
        this.text = text
        this.type = type
        show()
    }

    /**
     * The content is installed once, and the click lambdas read the fields only when the button is
     * pressed, so they use the latest edits.
     */
    override fun onCreate() {
        composeView.setContent {
            ZoneTheme(false) {
                BaseConfirmDialogContent(
                    onDismissClick = { dismiss() },
                    onConfirmClick = {
                        if (RegexUtils.isURL(href)) {
                            // Only href is validated, so text may still be empty here.
                            onConfirm(text, href, type)
                            // Dismissing comes after the callback, so the callback runs while the
                            // popup is still on screen.
                            dismiss()
                        } else {
                            // On an invalid address nothing is reset, so the user can correct the
                            // entry in place.
                            ToastUtils.showShort("链接不符合规则")
                        }
                    }
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = "输入超链接",
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                        TextField(
                            title = "请输入链接地址：",
                            value = href,
                            onValueChange = { href = it },
                            modifier = Modifier.field()
                        )
                        // The text is capped with take(50): pasting 60 characters keeps the first
                        // 50. The href field has no such cap.
                        TextField(
                            title = "请输入链接文本：",
                            value = text,
                            onValueChange = { text = it.take(50) },
                            modifier = Modifier.field()
                        )
                        // Modifier.field() gives this block the same fixed 65dp height, border and
                        // padding as the two inputs.
                        Column(
                            modifier = Modifier.field(),
                            verticalArrangement = Arrangement.SpaceBetween,
                        ) {
                            Text(
                                text = "显示为：",
                                style = labelTextStyle
                            )
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(24.dp),
                            ) {
                                // Together these two calls act as a radio pair. Each checked flag
                                // is derived from type and each click sets type, so exactly one
                                // option shows as checked.
                                Checkbox(
                                    type == LinkType.Inline,
                                    "链接",
                                    onClick = { type = LinkType.Inline }
                                )
                                Checkbox(
                                    type == LinkType.Card,
                                    "卡片",
                                    onClick = { type = LinkType.Card }
                                )
                            }
                        }

                    }
                }
            }
        }
    }

    companion object {
        /**
         * Only the popup is returned. The XPopup builder is used for its effect on the popup and
         * is not kept.
         */
        fun create(ctx: Context, onConfirm: (String, String, LinkType) -> Unit): LinkPopup {
            return LinkPopup(ctx, onConfirm).also {
                XPopup.Builder(it.context).isViewMode(true).asCustom(it)
            }
        }
    }

}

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
    // The decorationBox puts the title label above the field. The inner field is drawn only
    // through the it() call, so leaving it out would hide the editable text.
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
                it()
            }
        },
    )
}

@Composable
private fun Checkbox(
    checked: Boolean,
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The icon depends only on checked, which the caller derives from the shared type state.
    val icon = if (checked) {
        R.drawable.common_btn_checked_ic
    } else {
        R.drawable.common_btn_unchecked_ic
    }
    // remember keeps one interaction source across recompositions, so debounceClickable sees a
    // stable instance.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = modifier.debounceClickable(
            interactionSource = interactionSource,
            onClick = onClick
        ),
        horizontalArrangement = Arrangement.spacedBy(7.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No content description is given, because the label drawn next to the icon names the
        // option.
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(14.dp)
        )
        Text(text, style = inputTextStyle)
    }
}
