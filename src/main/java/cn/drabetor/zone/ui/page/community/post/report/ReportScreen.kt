/*
 * Renders a report form with a fixed notice, a single-choice list of report reasons from vm.types,
 * a description field that appears once a reason is picked, and a submit button. The chosen reason
 * and the text live on the view model as vm.type and vm.content, so the composables below only
 * read them and write them back through callbacks. Pressing submit calls redo on vm.report. Its
 * collected state then drives a loading dialog, and an effect that shows a toast and finishes the
 * host on success, or toasts the exception on error.
 */
package cn.drabetor.zone.ui.page.community.post.report

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.isLoading
import cn.drabetor.common.data.redo
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.theme.glowSansSCFontFamily
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.ext.tryFinish
import com.blankj.utilcode.util.ToastUtils

@Composable
fun ReportScreen(
    vm: ReportViewModel,
    context: Context = LocalContext.current,
) {
    // Each new value of vm.report recomposes the screen, and the same value keys the effect below
    // so each state is handled once.
    val report by vm.report.collectAsState()

    val loading by derivedStateOf { report.isLoading() }
    // The lambda handed to LoadingDialog calls cancel on vm.report.
    if (loading) LoadingDialog { vm.report.cancel() }

    // Copying the delegated state into a local val lets the smart casts to Success and Error work,
    // which a delegated property does not allow.
    LaunchedEffect(report) {
        val data = report
        if (data is StateData.Success) {
            ToastUtils.showShort("举报成功")
            // The success toast is shown before tryFinish closes the screen.
            context.tryFinish()
        }
        if (data is StateData.Error) {
            data.exception.toast()
        }
    }

    Column(Modifier.systemBarsPadding()) {
        TopBar(startIconResId = R.drawable.common_back_ic, title = "举报", startOnClick = context::tryFinish)
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(15.dp),
            verticalArrangement = Arrangement.spacedBy(15.dp)
        ) {
            Text(
                "精准选择举报类型，并通过图片或文字叙述的方式进行作证，将更有利于工作人员判断，受理的成功率也会更高哦～",
                Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colors.surface)
                    .padding(horizontal = 15.dp, vertical = 12.dp),
                color = Color.White.copy(0.5f),
                fontSize = 12.sp
            )
            // Selection is single-choice. Checking a row sets vm.type to that type, and unchecking
            // the selected row sets it to null. For example, with "A" selected, tapping "B" makes
            // vm.type "B", so "A" renders unchecked on the next recomposition.
            vm.types.forEach { type ->
                ReportTypeItem(
                    text = type,
                    checked = derivedStateOf { vm.type == type }.value,
                    onCheckedChange = { checked ->
                        vm.type = if (checked) type else null
                    },
                )
            }

            // Hiding the field does not clear vm.content, so the text comes back when a reason is
            // chosen again.
            AnimatedVisibility(visible = vm.type != null) {
                ReportTextField(
                    value = vm.content,
                    onValueChange = { vm.content = it },
                    hint = vm.hint
                )
            }
        }
        Box(Modifier.padding(start = 15.dp, end = 15.dp, bottom = 15.dp)) {
            // Submission is possible only once a reason is chosen; an empty description does not
            // disable the button.
            LargeTextZoneButton(
                text = "提交",
                modifier = Modifier.fillMaxWidth(),
                enabled = derivedStateOf { vm.type != null }.value,
                onClick = { vm.report.redo() }
            )
        }
    }
}

@Composable
private fun ReportTypeItem(
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // Remembered so the same interaction source is kept across recompositions of the row.
    val interactionSource = remember { MutableInteractionSource() }
    // The whole row is the tap target, and it reports the inverse of checked, leaving the actual
    // state change to the caller.
    Row(
        Modifier
            .fillMaxWidth()
            .debounceClickable(
                interactionSource = interactionSource,
                onClick = { onCheckedChange(!checked) }
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val icRes by derivedStateOf {
            if (checked) R.drawable.common_btn_checked_ic else R.drawable.common_btn_unchecked_ic
        }
        Text(text, Modifier.weight(1f), color = Color.White, fontSize = 14.sp, maxLines = 1)
        Image(painterResource(icRes), null, Modifier.size(16.dp))
    }
}

@Composable
private fun ReportTextField(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    modifier: Modifier = Modifier
) {
    // Input is cut to its first 500 characters before it is forwarded, so pasting 520 characters
    // stores only 500. The counter therefore never exceeds 500/500.
    BasicTextField(
        value = value,
        onValueChange = { onValueChange(it.take(500)) },
        modifier
            .fillMaxWidth()
            .height(157.dp)
            .background(MaterialTheme.colors.surface)
            .padding(horizontal = 15.dp, vertical = 12.dp),
        textStyle = TextStyle(Color.White, fontSize = 14.sp, fontFamily = glowSansSCFontFamily),
        decorationBox = {
            Box(Modifier.fillMaxWidth()) {
                Box(Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth()
                    .height(96.dp)
                ) {
                    if (value.isEmpty()) {
                        // hint覆盖在基础输入框之上
                        Text(hint, color = Color.White.copy(0.5f), fontSize = 14.sp)
                    }
                    // The inner field is drawn after the hint, so it sits on top. It is drawn in a
                    // 96dp area that leaves room below for the counter.
                    it.invoke()
                }
                // Recomputed from value on each recomposition, e.g. 120 characters show as
                // "120/500" in the bottom-end corner.
                val maxString = derivedStateOf { "${value.length}/500" }
                Text(maxString.value, Modifier.align(Alignment.BottomEnd), color = Color.White.copy(0.7f), fontSize = 12.sp)
            }
        },
        cursorBrush = zoneTextFieldCursorBrush
    )
}
