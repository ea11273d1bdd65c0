/*
 * Builds the redeem-gift page in Compose: a top bar, a ticket-shaped code entry and a redeem
 * button. Typed text is filtered into local state, and the button passes it to the view model's
 * redeem, whose state flow the screen collects. A LaunchedEffect acts once on each new state
 * object. A success with data opens an unbox popup and clears the code, and an error is toasted.
 * While the state is loading, a dialog is shown whose cancel calls cancelRedeem.
 */
package cn.drabetor.zone.ui.page.mine.redeem

import android.app.Activity
import android.content.Intent
import cn.drabetor.zone.ui.page.mine.redeem.record.RedeemRecordActivity
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.drabetor.common.core.AppRules
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.isLoading
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.widget.compose.ConcaveOrConvexShape
import cn.drabetor.zone.ui.common.widget.compose.CornerType
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.common.widget.compose.TopBarBox
import cn.drabetor.zone.ui.common.widget.compose.TopBarIcon
import cn.drabetor.zone.ui.common.widget.compose.TopBarTextButton
import cn.drabetor.zone.ui.common.widget.compose.TopBarTitle
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.collection.popup.ProductUnboxPopup

@Composable
fun RedeemGiftScreen(model: RedeemGiftViewModel = viewModel()) {

    val context = LocalContext.current

    // Each new emission recomposes the screen with a new key for the LaunchedEffect below, so the
    // effect restarts once per state object.
    val redeemStateData = model.redeemGift.collectAsState().value

    // Held with remember, not rememberSaveable, so the typed code is lost when the activity is
    // recreated, while handledStateId survives.
    var redeemCode by remember { mutableStateOf("") }

    // Identity of the last state already acted on; saved so a recreated activity does not act on it again.
    var handledStateId by rememberSaveable { mutableStateOf(0) }

    LaunchedEffect(redeemStateData) {
        // The id comes from object identity, not contents, so two equal but distinct Success
        // objects are both handled. If the same instance is collected again after recreation, the
        // saved id matches and the popup or toast is not repeated.
        val stateId = System.identityHashCode(redeemStateData)
        if (stateId == handledStateId) return@LaunchedEffect
        // The id is stored before any branch, so Loading states are marked as handled as well as
        // Success and Error.
        handledStateId = stateId

        if (redeemStateData is StateData.Success) {
            val data = redeemStateData.data
            // A Success with null data shows nothing and leaves the typed code in place.
            if (data != null) {
                // The collection flag is checked first, so if both flags are true only the
                // collection popup opens. If neither is set, no popup opens, but the code is still
                // cleared below.
                if (data.isDigitalCollection) {
                    ProductUnboxPopup.showForRedeemCollection(
                        context,
                        data.name,
                        data.img
                    )
                } else if (data.isBlindBox) {
                    // Unlike the collection popup, the blind-box popup also receives relationId.
                    ProductUnboxPopup.showForRedeemBlindBox(
                        context,
                        data.relationId,
                        data.name,
                        data.img
                    )
                }
                // Clearing the code also disables the redeem button, which is enabled only for a
                // non-blank code.
                redeemCode = ""
            }
        }
        // On error the typed code is kept, so the user can correct it and press redeem again.
        if (redeemStateData is StateData.Error) {
            redeemStateData.exception.toast()
        }
    }


    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RedeemGiftTopBar()
        // The filter runs before truncation. For example, a pasted string of 25 characters with 3
        // outside AppRules.SimpleCharSet keeps the first 20 of the remaining 22.
        RedeemTicket(
            value = redeemCode,
            onValueChange = {
                redeemCode = it
                    .filter { it in AppRules.SimpleCharSet }
                    .take(20)
            },
            modifier = Modifier.padding(
                start = 24.dp,
                top = 98.dp,
                end = 24.dp,
                bottom = 118.dp
            )
        )
        Box(
            modifier = Modifier.padding(horizontal = 15.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The third argument enables the button only when redeemCode has at least one
            // non-whitespace character. The code is sent exactly as stored.
            LargeTextZoneButton(
                "兑换",
                Modifier
                    .fillMaxWidth(),
                !redeemCode.isBlank()
            ) {
                model.redeem(redeemCode)
            }
        }
    }

    // 兑换中
    if (redeemStateData.isLoading()) {
        // Drawn after the Column, so it sits over the page for as long as the state reports
        // loading. Its lambda asks the view model to cancel the request.
        LoadingDialog { model.cancelRedeem() }
    }

}


/**
 * 兑换礼品顶部栏
 */
@Composable
private fun RedeemGiftTopBar() {
    // The back icon finishes the screen only if this context is an Activity; with any other
    // context the tap does nothing.
    val context = LocalContext.current
    TopBarBox {
        TopBarIcon(
            iconResId = R.drawable.common_back_ic,
            modifier = Modifier.align(Alignment.CenterStart),
            onClick = { (context as? Activity)?.finish() }
        )
        TopBarTitle(
            title = stringResource(R.string.mine_redeem_gift),
            modifier = Modifier.align(Alignment.Center)
        )
        // Opens the redemption record page through an explicit intent built from the same context.
        TopBarTextButton(
            "兑换记录",
            Modifier
                .align(Alignment.CenterEnd),
            { context.startActivity(Intent(context, RedeemRecordActivity::class.java)) }
        )
    }
}


/**
 * Draws the code entry as a ticket: a header stub, a 1dp dashed tear line, then the text field
 * body. The header and body pass mirrored corner lists to ConcaveOrConvexShape, each with two
 * square corners and two 10dp concave corners, swapped between the halves.
 */
@Composable
private fun RedeemTicket(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color(0xFF161616)
) {
    // Tracked so the placeholder hides as soon as the field gains focus, even before anything is
    // typed.
    var hasFocus by remember { mutableStateOf(false) }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .background(
                    backgroundColor,
                    ConcaveOrConvexShape(
                        CornerType.ConvexRounded,
                        0.dp,
                        CornerType.ConvexRounded,
                        0.dp,
                        CornerType.ConcaveRounded,
                        10.dp,
                        CornerType.ConcaveRounded,
                        10.dp
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                "XIAOHUKONGJIAN",
                color = Color(0x8048DFF3),
                fontSize = 12.sp,
                letterSpacing = 10.sp
            )
        }
        // The 10dp horizontal padding is applied before background, so the strip and its dashes
        // are inset by the same amount as the concave corner radius. strokeWidth equals the 1dp
        // height, and the dash intervals of 10f on, 10f off are in pixels, not dp.
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
                .background(backgroundColor)
                .height(1.dp),
            onDraw = {
                // Dashed tear line between the ticket halves
                drawLine(
                    color = Color.Black,
                    start = Offset(0f, size.height / 2),
                    end = Offset(size.width, size.height / 2),
                    strokeWidth = size.height,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f))
                )
            }
        )
        // The decoration lambda draws the ticket body. The inner field is placed last in the Box
        // so it draws above the watermark and placeholder.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.onFocusChanged { hasFocus = it.hasFocus },
            textStyle = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            ),
            cursorBrush = zoneTextFieldCursorBrush,
            singleLine = true,
        ) { inner ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(87.dp)
                    .background(
                        backgroundColor,
                        ConcaveOrConvexShape(
                            CornerType.ConcaveRounded,
                            10.dp,
                            CornerType.ConcaveRounded,
                            10.dp,
                            CornerType.ConvexRounded,
                            0.dp,
                            CornerType.ConvexRounded,
                            0.dp
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The offset shifts the watermark 11dp down without changing layout, so it can
                // reach past the body's bottom edge.
                Image(
                    painter = painterResource(R.drawable.main_mine_redeem_ticket_watermark_img),
                    contentDescription = null,
                    modifier = Modifier.Companion
                        .align(Alignment.BottomEnd)
                        .size(80.dp)
                        .offset(y = 11.dp)
                )

                // Whitespace-only text counts as blank here, matching the button's enabled rule.
                if (!hasFocus && value.isBlank()) {
                    Text(
                        "点击输入兑换码开始兑换",
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                    )
                }


                Box(
                    modifier = Modifier.padding(horizontal = 10.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The field only renders and accepts input where inner() is called. Its 10dp
                    // padding keeps the text off the body's edges.
                    inner()
                }

            }
        }
    }
}
