/*
 * Wallet bank card UI pieces built with Compose: a 60dp header row (add icon, title, subtitle
 * pushed to the right end, optional arrow) and a single-line text field drawn inside its own 83dp
 * labelled box. Both take their background from the enclosing MaterialTheme's surface colour,
 * which the previews supply through ZoneTheme. The text field keeps no text of its own: the caller
 * owns the value and must store what onValueChange delivers, as the second preview does with
 * remembered state.
 */
package cn.drabetor.zone.ui.page.mine.wallet.bankcard.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush

@Preview(showBackground = true)
@Composable
internal fun AddBankCardPreview() {
    ZoneTheme {
        AddBankcard(
            title = "添加银行卡",
            modifier = Modifier
                .height(200.dp)
                .fillMaxWidth()
                .background(Color(0xff100D3C))
        )
    }
}

@Preview(showBackground = true)
@Composable
fun BankcardTextFieldPreview() {
    // Remembered state lets each edit survive recomposition; if onValueChange did not write back
    // here, the field would keep showing the old text.
    var cardholder by remember { mutableStateOf("靓仔") }
    var bank by remember { mutableStateOf("") }
    ZoneTheme {
        Column(verticalArrangement = Arrangement.spacedBy(15.dp)) {
            BankcardTextField(
                title = "持卡人：",
                value = cardholder,
                onValueChange = { cardholder = it }
            )
            BankcardTextField(
                title = "银行：",
                value = bank,
                arrowEnabled = true,
                onValueChange = { bank = it }
            )
        }
    }
}

@Composable
fun AddBankcard(
    title: String,
    subtitle: String = "",
    enabledArrow: Boolean = false,
    modifier: Modifier = Modifier
) {
    val style = TextStyle(
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.run {
            fillMaxWidth()
                .height(60.dp)
                .background(MaterialTheme.colors.surface)
                .padding(horizontal = 15.dp)
        }
    ) {
        Image(
            painter = painterResource(id = R.drawable.mine_wallet_card_add_ic),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Text(text = title, style = style)
        // The weighted spacer takes all leftover width, which pushes the subtitle and the arrow to
        // the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        // An empty default subtitle still composes a Text, but it takes no width.
        Text(text = subtitle, style = style)
        if (enabledArrow) {
            Image(
                painter = painterResource(id = R.drawable.common_back_ic),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .rotate(180F)
            )
        }
    }
}

@Composable
fun BankcardTextField(
    title: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    arrowEnabled: Boolean = false
) {
    val style = TextStyle(
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
    // The decoration box is laid out within the text field's own bounds. Because of this, the
    // label and the padding area take part in the field's input handling, not only the text line.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        enabled = enabled,
        textStyle = style,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        visualTransformation = visualTransformation,
        cursorBrush = zoneTextFieldCursorBrush,
        decorationBox = { innerTextField ->
            Column(
                verticalArrangement = Arrangement.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(83.dp)
                    .background(MaterialTheme.colors.surface)
                    .then(modifier)
                    .padding(horizontal = 15.dp)
            ) {
                // The label is drawn in white at half opacity, so it reads dimmer than the bold
                // input text.
                Text(text = title, color = Color.White.copy(0.5F), fontSize = 16.sp)
                Spacer(modifier = Modifier.height(5.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The weighted box gives the input all the width not used by the arrow, and
                    // innerTextField is placed here exactly once. If the weight were removed, a
                    // long value could push the arrow off the row.
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier.weight(1f)
                    ) { innerTextField() }
                    // The arrow is only drawn; nothing here makes it respond to taps.
                    if (arrowEnabled) {
                        Spacer(modifier = Modifier.width(10.dp))
                        Image(
                            painter = painterResource(id = R.drawable.common_back_ic),
                            contentDescription = null,
                            modifier = Modifier
                                .size(16.dp)
                                .rotate(-90F)
                        )
                    }
                }

            }
        }
    )
}
