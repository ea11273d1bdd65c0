/*
 * Draws a bank card in Compose: a background image kept at a fixed aspect ratio, with the bank
 * name, the formatted cardholder name and a chip icon on top, and the formatted card number beside
 * a caller-supplied action slot at the bottom. The overload taking a BankcardResponse only
 * forwards three of its fields to the string overload, which does all the drawing. UnbindText and
 * CheckBox are small clickable elements that each pass a remembered interaction source and null to
 * debounceClickable. The preview places an icon and UnbindText in one card's action slot.
 */
package cn.drabetor.zone.ui.page.mine.wallet.bankcard.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.data.response.payment.BankcardResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.mine.wallet.bankCardFormatted
import cn.drabetor.zone.ui.page.mine.wallet.cardholderFormatted

@Preview(showSystemUi = true)
@Composable
fun BankcardPreview() = ZoneTheme {
    Column {
        Bankcard(
            bankName = "中国农业银行",
            cardholderName = "路飞",
            cardNumber = "9876668866661234",
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .padding(20.dp),
        ) {
            Icon(
                painter = painterResource(id = R.drawable.mine_wallet_card_ic),
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier.clip(CircleShape)
            )
            UnbindText {}
        }
        // Second card uses overlong, non-numeric strings to show how the single-line texts behave
        // when the content does not fit.
        Bankcard(
            bankName = "中国农业银行",
            cardholderName = "路飞ddddddddddddddddddddddddddddd",
            cardNumber = "987666886666123456ddd",
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .padding(20.dp),
            action = {}
        )

    }
}

@Composable
fun UnbindText(onClick: () -> Unit) {
    // Remembered so the same interaction source survives recomposition and is handed to
    // debounceClickable each time.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    Text(
        text = "解绑",
        fontSize = 14.sp, fontWeight = FontWeight.Bold,
        color = Color(0xFF0CE796),
        modifier = Modifier.debounceClickable(
            interactionSource,
            null,
            onClick = onClick
        )
    )
}


/**
 * 选中框
 */
@Composable
fun CheckBox(
    isChecked: Boolean,
    modifier: Modifier = Modifier, onClick: () -> Unit,
) {
    // Only picks the drawable from isChecked and holds no state of its own, so the caller must
    // flip isChecked in onClick for the image to change.
    val icon = if (isChecked) {
        R.drawable.mine_wallet_card_box_checked_ic
    } else {
        R.drawable.mine_wallet_card_box_unchecked_ic
    }
    val interactionSource = remember {
        MutableInteractionSource()
    }
    Image(
        painter = painterResource(id = icon), contentDescription = null,
        modifier = modifier
            .size(18.dp)
            .debounceClickable(interactionSource, null, onClick = onClick)
    )
}


/**
 * 银行卡
 */
@Composable
fun Bankcard(
    bankcard: BankcardResponse,
    modifier: Modifier = Modifier,
    action: @Composable () -> Unit,
) {
    // Arguments are positional: realName becomes the cardholder name and bankCard becomes the
    // number, so this order must match the other overload's parameters.
    Bankcard(
        bankcard.bankName,
        bankcard.realName,
        bankcard.bankCard,
        modifier,
        action
    )
}

@Composable
fun Bankcard(
    bankName: String,
    cardholderName: String,
    cardNumber: String,
    modifier: Modifier = Modifier,
    action: @Composable () -> Unit,
) {
    // aspectRatio after fillMaxWidth derives the height from the width; for example, a 345 dp
    // width gives 345 / 2.6953125 = 128 dp. The caller's modifier is applied before both.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(2.6953125f)
    ) {
        // Drawn first so that the Column declared after it paints on top, and it fills the whole
        // Box.
        Image(
            painter = painterResource(id = R.drawable.mine_wallet_bankcard_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
        // SpaceBetween keeps the name row at the top and the number row at the bottom of the
        // padded area, whatever height the ratio produces.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 22.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives this column all the width left after the 30 dp chip, so long
                // names are cut off by maxLines = 1 instead of pushing the chip out of view.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = bankName,
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )
                    // Formatting happens here, so callers should pass the raw name.
                    Text(
                        text = cardholderName.cardholderFormatted(),
                        color = Color.White,
                        fontSize = 12.sp,
                        maxLines = 1
                    )
                }
                Image(
                    painter = painterResource(id = R.drawable.mine_wallet_card_chip_ic),
                    contentDescription = null,
                    modifier = Modifier.size(30.dp, 20.dp)
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // SpaceBetween keeps the formatted number at the left edge and the action content
                // at the right edge.
                Text(
                    text = cardNumber.bankCardFormatted(),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
                // The slot runs inside this Row, so several composables emitted by action, such as
                // the preview's icon and UnbindText, are laid out side by side.
                action()
            }
        }
    }
}
