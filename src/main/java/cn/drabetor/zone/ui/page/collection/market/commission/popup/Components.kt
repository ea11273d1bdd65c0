/*
 * Two Compose pieces for a commission-sale bottom popup: a panel scaffold and a price entry field
 * with a fee line. The scaffold draws a dark sheet with rounded top corners, a centred title and a
 * close icon that calls onDismissRequest, then gives the remaining height to the caller's content.
 * PriceField keeps its own TextFieldValue so the caret position survives recomposition. It passes
 * every edit through inputMonetaryAmount before reporting the text upward, and re-syncs from the
 * value parameter whenever the caller changes it. The private text styles at the end are shared by
 * both rows of the field.
 */
package cn.drabetor.zone.ui.page.collection.market.commission.popup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.modifier.navBarHeight
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush
import cn.drabetor.zone.ui.ext.inputMonetaryAmount

@Composable
fun CommissionSalePopupScaffold(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The background is drawn before the navBarHeight bottom padding, so the dark colour extends
    // under the navigation bar. Because that padding sits outside height(455.dp), the panel is
    // 455dp plus the inset tall, and after 15dp of inner padding on each side the column has 425dp
    // for header, spacer and content.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFF2F3231), RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .padding(bottom = navBarHeight)
            .height(455.dp)
            .padding(15.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = "商品寄售",
                modifier = Modifier.align(
                    Alignment.Center
                ),
                color = Color.White,
                fontSize = 16.sp
            )
            // The close icon is aligned to the end of the same Box that centres the title, so the
            // two overlap horizontally rather than pushing each other aside.
            Image(
                painter = painterResource(id = R.drawable.common_close_ic),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(16.dp)
                    .debounceClickable(
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = onDismissRequest
                    )
            )
        }
        Spacer(modifier = Modifier.height(15.dp))
        // weight(1f) hands the content whatever is left of the 425dp after the header row and the
        // 15dp spacer.
        Box(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)) {
            content()
        }
    }
}

@Composable
fun PriceField(
    value: String,
    onValueChange: (String) -> Unit,
    valueHint: String,
    expense: String,
    modifier: Modifier = Modifier,
) {
    // Local state holds the text together with its selection. It starts empty and is filled from
    // value by the effect below.
    var text by remember { mutableStateOf(TextFieldValue()) }
    val focusRequester = remember {
        FocusRequester()
    }
    // Re-runs whenever value changes. The equality check skips the echo of this field's own edits,
    // so typing keeps its caret. An external value such as "12.5" replaces the text and puts the
    // caret at index 4.
    LaunchedEffect(value) {
        if (value != text.text) {
            text = text.copy(text = value, selection = TextRange(value.length))
        }
    }
    // Keyed on Unit, so focus is requested once when the field enters composition. By then the
    // requester is attached through Modifier.focusRequester on the text field.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 72.dp)
            .background(Color(0xFF2F3231), RoundedCornerShape(5.dp))
            .padding(horizontal = 15.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(13.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = "售价：",
                style = PriceTitleTextStyle
            )
            // Each raw edit is filtered by inputMonetaryAmount, stored locally and then reported
            // to the caller. When the filtered text comes back as value, the effect above finds it
            // equal and does nothing.
            BasicTextField(
                value = text,
                onValueChange = {
                    val newValue = it.inputMonetaryAmount()
                    text = newValue
                    onValueChange.invoke(newValue.text)
                },
                modifier = Modifier.focusRequester(focusRequester),
                textStyle = PriceValueTextStyle,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                ),
                singleLine = true,
                cursorBrush = zoneTextFieldCursorBrush,
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.CenterEnd) {
                        // The hint is drawn beneath the inner text field while the text is empty
                        // or only whitespace. Both are aligned to the end, so the hint sits where
                        // typed digits will appear.
                        if (text.text.isBlank()) {
                            Text(text = valueHint, style = PriceHintTextStyle, maxLines = 1)
                        }
                        innerTextField()
                    }
                }
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(text = "手续费：", style = PriceTitleTextStyle)
            // The fee string is shown exactly as the caller passes it, in the faded hint style.
            Text(text = expense, style = PriceHintTextStyle, maxLines = 1)
        }
    }
}

/**
 * All three styles use 13sp white. The value and hint styles are end-aligned to match the
 * right-hand column, and the hint style is drawn at 40% alpha.
 */
private val PriceTitleTextStyle = TextStyle(
    color = Color.White,
    fontSize = 13.sp
)
private val PriceValueTextStyle = TextStyle(
    color = Color.White,
    fontSize = 13.sp,
    textAlign = TextAlign.End
)

private val PriceHintTextStyle = TextStyle(
    color = Color.White.copy(alpha = 0.4f),
    fontSize = 13.sp,
    textAlign = TextAlign.End
)
