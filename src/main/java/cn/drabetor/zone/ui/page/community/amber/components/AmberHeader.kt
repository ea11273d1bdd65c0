/*
 * Draws the amber header: a gradient top strip, the amber balance with a helper icon, and a card
 * holding the sign-in board and button. The public AmberHeader reads the view model's info and
 * signing flows. While signing is loading it shows a dialog, and when signing fails it toasts the
 * error. It then passes plain values to the private overload. Until info has data, that overload
 * gets a zero balance, enableSigned false, the placeholder week and a no-op sign-in.
 */
package cn.drabetor.zone.ui.page.community.amber.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import androidx.compose.ui.platform.LocalContext
import cn.drabetor.zone.ui.page.community.amber.record.AmberRecordActivity
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.getDataOrNull
import cn.drabetor.common.data.isLoading
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.modifier.statusBarHeight
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.theme.GradientColors
import cn.drabetor.zone.ui.ext.produceUpdateState
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.community.amber.AmberViewModel

/**
 * Painted by drawBehind in the private AmberHeader over only the top 240dp, not the whole column.
 */
private val topBgBrush: Brush =
    GradientColors(listOf(Color(0xFF2E2A0F), Color(0xFF161616))).horizontalBrush()

// Placeholder week shown while the sign board has not loaded yet
private val emptyRecords = (1..7).map { SignRecordState(it, 0, false) }

@Composable
fun AmberHeader(amberVM: AmberViewModel) {
    // getDataOrNull gives null while info holds no data, which selects the placeholder branch
    // below.
    val info = produceUpdateState(amberVM.info, true).value.getDataOrNull()
    amberVM.signing.collectAsState().apply {
        // Keyed on the signing value, so the effect runs again only when the state changes. An
        // Error is toasted once per change, not on every recomposition.
        LaunchedEffect(value, block = {
            if (value is StateData.Error) {
                (value as StateData.Error).exception.toast()
            }
        })
        // Dismissing the loading dialog calls cancel() on signing rather than just hiding the
        // dialog.
        if (value.isLoading) LoadingDialog(onDismissRequest = { amberVM.signing.cancel() })
    }
    if (info != null) {
        AmberHeader(
            amber = info.credit,
            todaySigned = info.isSignInToday,
            enableSigned = info.signOpen,
            records = info.toRecords(),
            onSignIn = {
                amberVM.signing.refresh()
            },
        )
    } else {
        // With no info, tapping sign-in does nothing, because the view model's refresh is never
        // reached.
        AmberHeader(
            amber = 0,
            todaySigned = false,
            enableSigned = false,
            records = emptyRecords,
            onSignIn = {},
        )
    }

}


@Composable
private fun AmberHeader(
    amber: Int,
    todaySigned: Boolean,
    enableSigned: Boolean,
    records: List<SignRecordState>,
    onSignIn: () -> Unit
) {
    // Kept by remember, so the helper dialog's visibility survives recomposition while this
    // composable stays in the composition.
    val isHelperShow = remember { mutableStateOf(false) }
    if (isHelperShow.value) {
        // The trailing lambda is the dismiss callback; it clears the flag, which removes the
        // dialog on the next recomposition.
        AmberHelperDialog() {
            isHelperShow.value = false
        }
    }
    Column(
        modifier = Modifier
            .drawBehind {
                // size.copy keeps the full width but fixes the height at 240dp, whatever height
                // the column ends up with.
                drawRect(topBgBrush, size = size.copy(height = 240.dp.toPx()))
            }
            .padding(top = statusBarHeight)
            .padding(
                start = 15.dp,
                end = 15.dp,
                top = dimensionResource(R.dimen.top_bar_height),
                bottom = 10.dp
            ),
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("虎珀余额", color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp)
            // Remembered so the clickable keeps one interaction source across recompositions.
            val source = remember {
                MutableInteractionSource()
            }
            Image(
                painter = painterResource(id = R.drawable.amber_helper_ic),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 5.dp)
                    .size(14.dp)
                    .debounceClickable(
                        interactionSource = source,
                        onClick = { isHelperShow.value = true },
                    )
            )
        }
        // The balance opens the record of amber earned and spent.
        val context = LocalContext.current
        // The context is read during composition above because LocalContext cannot be read inside
        // the click lambda.
        Text(
            text = "$amber",
            modifier = Modifier.debounceClickable { AmberRecordActivity.start(context) },
            color = Color.White,
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold
        )
        // A fixed 300dp card in the theme's surface color, sitting inside the header's outer
        // padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp)
                .background(MaterialTheme.colors.surface)
                .padding(start = 15.dp, end = 15.dp, top = 20.dp),
            horizontalAlignment = Alignment.Start
        ) {
            SignBoard(records, Modifier)
            // The 25dp gap separates the board from the sign-in button.
            Spacer(
                modifier = Modifier.height(25.dp),
            )
            SignButton(
                todaySigned = todaySigned,
                enableSigned = enableSigned,
                onClick = onSignIn
            )
        }
    }
}
