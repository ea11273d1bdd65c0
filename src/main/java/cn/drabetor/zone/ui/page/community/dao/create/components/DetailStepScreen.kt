/*
 * Renders the detail step of DAO creation as a scrollable form bound directly to mutable fields of
 * CreateDaoViewModel, with a bottom button that calls redo on vm.create. The screen collects
 * vm.create: while it is loading a dialog is shown, success with non-null data opens
 * DaoDetailActivity and finishes the host, and an error is toasted. Choosing one branch of the
 * form clears the fields of the other branch, so values from an abandoned choice do not stay in
 * the model. CheckedButton and CheckedText are the selectable widgets the form uses for its
 * single-choice groups.
 */
package cn.drabetor.zone.ui.page.community.dao.create.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.isLoading
import cn.drabetor.common.data.redo
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.popup.NftPicker
import cn.drabetor.zone.ui.common.theme.primaryGradient
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush
import cn.drabetor.zone.ui.ext.tryFinish
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.community.dao.create.CreateDaoViewModel
import cn.drabetor.zone.ui.page.community.dao.detail.DaoDetailActivity

/**
 * Des : DAO 创建页详情步骤，用户选择加入门槛并填入 NFT 数字藏品信息。
 *
 */
private val primaryTextStyle = TextStyle(
    color = Color.White, fontSize = 14.sp
)

/**
 * Used for labels and hints at 70% white; primaryTextStyle is used for values the user entered or
 * picked.
 */
private val secondaryTextStyle = TextStyle(
    color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp
)

/**
 * Entry composable for the step; the creation request is driven only through vm.create, and the
 * form itself only writes view-model fields.
 */
@Composable
fun DetailStepScreen(vm: CreateDaoViewModel) {
    val context = LocalContext.current

    val state = vm.create.collectAsState()
    // derivedStateOf makes this read change only when isLoading flips, not on every new emission
    // of vm.create.
    val creating by remember(state) { derivedStateOf { state.value.isLoading() } }
    if (creating) {
        // Dismissing the loading dialog is wired to cancel on vm.create, so back or outside taps
        // end the request rather than just hiding the dialog.
        LoadingDialog(onDismissRequest = { vm.create.cancel() })
    }

    // Keyed on the current value, so the block reruns once per new state and not on every
    // recomposition, which keeps navigation and toasts from repeating.
    LaunchedEffect(state.value) {
        val data = state.value
        if (data is StateData.Success) {
            // A Success whose data is null does nothing, and the user stays on this step.
            data.data?.let {
                DaoDetailActivity.start(context, it, true)
                // The host is finished after the detail screen starts, so going back does not
                // return to the completed form.
                context.tryFinish()
            }
        }
        if (data is StateData.Error) {
            toast(data.exception)
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives the form all height the button does not use, keeping the button pinned
        // at the bottom while the form scrolls.
        Form(vm, modifier = Modifier
            .fillMaxWidth()
            .weight(1f))

        Box(
            modifier = Modifier
                .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 80.dp)
        ) {
            // Enablement comes from vm.formValid, so the rules for a complete form live in the
            // view model, not here.
            LargeTextZoneButton(
                text = "完成", modifier = Modifier.fillMaxWidth(),
                enabled = vm.formValid,
                onClick = { vm.create.redo() }
            )
        }
    }
}

@Composable
private fun Form(model: CreateDaoViewModel, modifier: Modifier) {
    val context = LocalContext.current

    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 15.dp, vertical = 20.dp)
    ) {
        Text(
            text = "选择加入门槛",
            modifier = Modifier.padding(bottom = 15.dp),
            style = secondaryTextStyle
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(15.dp)
        ) {
            // existNftThreshold is compared with == false and == true, so a null value leaves both
            // buttons unchecked until the user picks one.
            CheckedButton(
                title = "DAO", subtitle = "无需数字藏品",
                checked = model.existNftThreshold == false,
                modifier = Modifier.weight(1f)
            ) { model.existNftThreshold = false }
            CheckedButton(
                title = "DAO", subtitle = "持特定数字藏品",
                checked = model.existNftThreshold == true,
                modifier = Modifier.weight(1f)
            ) { model.existNftThreshold = true }
        }

        // Visible only when the threshold is exactly true; null and false both hide it, and
        // animateContentSize smooths height changes as the branches below switch.
        AnimatedVisibility(model.existNftThreshold == true) {
            Column(modifier = Modifier.animateContentSize()) {
                Text(
                    text = "加入DAO所需数字藏品",
                    modifier = Modifier.padding(top = 20.dp, bottom = 15.dp),
                    style = secondaryTextStyle
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFF161616))
                        .border(width = 1.dp, color = Color.White.copy(alpha = 0.1f))
                        .padding(horizontal = 12.dp, vertical = 15.dp)
                ) {
                    // Picking "create" clears existNft so an NFT picked earlier is not kept
                    // alongside the new name and number.
                    CheckedText(
                        text = "创建你的DAO数字藏品",
                        checked = model.createNft == true,
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            model.existNft = null
                            model.createNft = true
                        }
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // Picking "use existing" blanks the name and count so stale create-branch
                    // input is dropped.
                    CheckedText(
                        text = "使用已有的数字藏品",
                        checked = model.createNft == false,
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            model.createNftName = ""
                            model.createNftNumber = ""
                            model.createNft = false
                        }
                    )

                    // 分割线
                    if (model.createNft != null) {
                        // createNft is tri-state: null shows neither option's fields nor this
                        // divider.
                        Divider(
                            modifier = Modifier.padding(vertical = 15.dp),
                            color = Color.White.copy(alpha = 0.2f)
                        )
                    }

                    // NFT Pass 名称
                    if (model.createNft == true) {
                        Text(
                            text = "NFT Pass 名称",
                            modifier = Modifier.padding(top = 15.dp, bottom = 10.dp),
                            style = secondaryTextStyle
                        )
                        val fieldModifier = Modifier
                            .fillMaxWidth()
                            .background(Color(0xFF262829))
                            .padding(horizontal = 10.dp, vertical = 7.dp)
                        // take(10) caps the name at ten characters; a longer paste is cut, not
                        // rejected.
                        BasicTextField(
                            value = model.createNftName,
                            onValueChange = { model.createNftName = it.take(10) },
                            modifier = fieldModifier,
                            textStyle = primaryTextStyle,
                            singleLine = true,
                            cursorBrush = zoneTextFieldCursorBrush
                        )

                        Text(
                            text = "铸造数量",
                            modifier = Modifier.padding(top = 15.dp, bottom = 10.dp),
                            style = secondaryTextStyle
                        )
                        // Examples: "00123" becomes "123", "12a34567" keeps digits "1234567" then
                        // the first five, "12345", and input with no digits becomes "" because
                        // toIntOrNull returns null.
                        BasicTextField(
                            value = model.createNftNumber,
                            onValueChange = {
                                // keep at most five digits; parsing drops leading zeros
                                model.createNftNumber = it.filter { c -> c.isDigit() }
                                    .take(5).toIntOrNull()?.toString() ?: ""
                            },
                            modifier = fieldModifier,
                            textStyle = primaryTextStyle,
                            keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                            singleLine = true,
                            cursorBrush = zoneTextFieldCursorBrush
                        )
                    } else if (model.createNft == false) {
                        Text(
                            text = "下拉选择持有的藏品",
                            modifier = Modifier.padding(top = 15.dp, bottom = 10.dp),
                            style = secondaryTextStyle
                        )
                        val pickerModifier = Modifier
                            .fillMaxWidth()
                            .background(Color(0xFF262829))
                            .debounceClickable { NftPicker.show(context) { model.existNft = it } }
                            .padding(horizontal = 10.dp, vertical = 7.dp)
                        Row(
                            modifier = pickerModifier,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // With nothing picked the row shows an empty name next to the arrow.
                            val name = model.existNft?.name ?: ""
                            Text(
                                text = name,
                                modifier = Modifier.weight(1f),
                                style = primaryTextStyle
                            )
                            Image(
                                painter = painterResource(id = R.drawable.community_dao_create_arrow_down_ic),
                                contentDescription = null,
                                modifier = Modifier.size(16.dp)
                            )
                        }
                    }

                    // Shown for every createNft value, including null, while the NFT section is
                    // visible.
                    Text(
                        text = "* 需要用户持有【数字藏品】才可以加入",
                        modifier = Modifier.padding(top = 12.dp),
                        style = secondaryTextStyle.copy(fontSize = 12.sp)
                    )
                }
            }
        }

        Text(
            text = "您作为平台 or 个人创建DAO组织？",
            modifier = Modifier.padding(top = 20.dp, bottom = 15.dp),
            style = secondaryTextStyle
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(15.dp)
        ) {
            // Subtitles are empty, so CheckedButton renders only the title for these two choices.
            CheckedButton(
                title = "平台", subtitle = "", modifier = Modifier.weight(1f),
                checked = model.type == CreateDaoViewModel.DaoType.Platform
            ) { model.type = CreateDaoViewModel.DaoType.Platform }
            CheckedButton(
                title = "个人", subtitle = "", modifier = Modifier.weight(1f),
                checked = model.type == CreateDaoViewModel.DaoType.Personal
            ) { model.type = CreateDaoViewModel.DaoType.Personal }
        }

        // This note appears only when the threshold is exactly false; null or true hides it.
        if (model.existNftThreshold == false) {
            Text(
                text = "* 创建后不可修改",
                fontSize = 12.sp,
                style = secondaryTextStyle,
                modifier = Modifier.padding(top = 20.dp)
            )
        }
    }
}

/**
 * Single-choice row: the whole row is the click target, and checked only swaps the icon drawable;
 * the caller decides what selecting means.
 */
@Composable
private fun CheckedText(
    text: String, checked: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit
) {
    // An explicit remembered MutableInteractionSource is passed so the same source survives
    // recompositions of this row.
    Row(
        modifier = modifier.debounceClickable(
            interactionSource = remember { MutableInteractionSource() },
            onClick = onClick
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(
                if (checked) {
                    R.drawable.common_btn_checked_ic
                } else {
                    R.drawable.common_btn_unchecked_ic
                }
            ),
            contentDescription = null,
            modifier = Modifier.size(14.dp)
        )
        Text(
            text = text,
            modifier = Modifier
                .padding(start = 10.dp)
                .weight(1f),
            style = primaryTextStyle
        )
    }
}

/**
 * Design-time preview of four states at a fixed 165dp width; the click handlers are empty.
 */
@Preview
@Composable
fun CheckedButtonPreview() {
    Column(
        modifier = Modifier.width(165.dp),
        verticalArrangement = Arrangement.spacedBy(15.dp)
    ) {
        CheckedButton(title = "DAO", subtitle = "无需数字藏品", checked = false, modifier = Modifier.fillMaxWidth()) {

        }
        CheckedButton(title = "DAO", subtitle = "持特定数字藏品", checked = true, modifier = Modifier.fillMaxWidth()) {

        }
        CheckedButton(title = "平台", subtitle = "", checked = false, modifier = Modifier.fillMaxWidth()) {

        }
        CheckedButton(title = "个人", subtitle = "", checked = true, modifier = Modifier.fillMaxWidth()) {

        }
    }
}

/**
 * Selectable card whose gradient fill grows with the checked state and whose text colours switch
 * to black when checked.
 */
@Composable
private fun CheckedButton(
    title: String, subtitle: String, checked: Boolean, modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Remembered without keys, so the brush is built once per composition of this button.
    val brush = remember { primaryGradient.horizontalBrush() }
    // Animates between 0 and 1 on each change of checked; it is the fraction of the width covered
    // by the gradient.
    val animate by animateFloatAsState(
        targetValue = (if (checked) 1.0f else 0.0f),
    )
    // Rebuilt only when title, subtitle or checked change, so text colours switch at once while
    // the fill is still animating.
    val string = remember(title, subtitle, checked) {
        buildAnnotatedString {
            withStyle(SpanStyle(color = if (checked) Color.Black else Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)) {
                append(title)
            }
            // A blank subtitle adds no parentheses; "DAO" with "无需数字藏品" renders as "DAO（无需数字藏品）".
            if (subtitle.isNotBlank()) {
                withStyle(SpanStyle(color = if (checked) Color.Black else Color.White.copy(alpha = 0.7f), fontSize = 12.sp)) {
                    append("（${subtitle}）")
                }
            }
        }
    }
    Box(modifier = modifier
        .defaultMinSize(minHeight = 50.dp)
        .background(Color(0xFF161616))
        .drawBehind {
            // The rect starts at the left edge, so at 165dp width and animate 0.5 the left 82.5dp
            // is gradient; checking sweeps right, unchecking sweeps back.
            drawRect(brush = brush, size = size.copy(width = size.width * animate))
        }
        .then(if (checked) Modifier else Modifier.border(1.dp, Color.White.copy(0.1f)))
        .debounceClickable { onClick() }, contentAlignment = Alignment.Center) {
        Text(string)
    }
}
