/*
 * Renders the first step of creating a DAO: a tappable picture box, a name field capped at ten
 * characters, and a round next button. BasicStepScreen reads and writes the view model's name and
 * picture. It shows a blocking loading dialog while the logo upload or the name check is loading,
 * and toasts name-check errors. Tapping the picture calls takeDaoPicture, and its result goes to
 * vm.logo.uploadImage. The next button calls vm.nextStep() and is clickable only once both name
 * and picture are non-blank.
 */
package cn.drabetor.zone.ui.page.community.dao.create.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.isLoading
import cn.drabetor.common.thirdparty.takeDaoPicture
import cn.drabetor.zone.core.usecase.uploadImage
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.theme.buttonBrush
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush
import cn.drabetor.zone.ui.ext.gifImageLoader
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.community.dao.create.CreateDaoViewModel

import coil.compose.AsyncImage

@Composable
fun BasicStepScreen(vm: CreateDaoViewModel) {
    // 头像
    val logoState = vm.logo.collectAsState()
    // Progress is collected separately from the logo state so the upload dialog can show it;
    // dismissing that dialog cancels the upload through vm.logo.cancel().
    val progressState = vm.logo.progress.collectAsState()
    if (logoState.value.isLoading()) {
        LoadingDialog(progressState.value) { vm.logo.cancel() }
    }

    // 校验名称
    val checkNameState = vm.checkName.collectAsState()
    // This dialog takes no progress value; dismissing it cancels the name check.
    if (checkNameState.value.isLoading()) {
        LoadingDialog { vm.checkName.cancel() }
    }
    // Keyed on the collected value, so the effect restarts only when the state changes, and an
    // Error is toasted when it arrives rather than on every recomposition.
    LaunchedEffect(checkNameState.value) {
        val data = checkNameState.value
        if (data is StateData.Error) {
            toast(data.exception)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        DaoPicture(vm, Modifier.padding(top = 70.dp))
        DaoName(vm.name, { vm.name = it }, Modifier
            .padding(start = 15.dp, top = 60.dp, end = 15.dp)
            .fillMaxWidth()
            .defaultMinSize(minHeight = 50.dp))
        // Both fields must be non-blank, so a name of only spaces counts as empty and keeps the
        // button dimmed and unclickable.
        val enabledState = derivedStateOf { !vm.name.isBlank() && !vm.picture.isBlank() }
        // Clip comes before background so the gradient fills a circle; alpha 0.5 marks the
        // disabled state. The last padding insets the arrow icon inside the 60dp circle.
        Image(painterResource(R.drawable.community_dao_create_next_ic),
            null,
            modifier = Modifier
                .padding(top = 120.dp)
                .size(60.dp)
                .clip(CircleShape)
                .alpha(if (enabledState.value) 1f else 0.5f)
                .background(buttonBrush)
                .debounceClickable(
                    enabled = enabledState.value,
                    onClick = { vm.nextStep() }
                )
                .padding(start = 14.dp, top = 16.dp, end = 18.dp, bottom = 15.dp)
        )
    }
}

@Composable
private fun DaoPicture(model: CreateDaoViewModel, modifier: Modifier) {
    val context = LocalContext.current
    // Children draw in order: the add icon, then the image on top of it, then the edit badge over
    // the image.
    Box(modifier = modifier.size(120.dp), contentAlignment = Alignment.TopStart) {
        // The add icon shows only while no picture is set, as a centred 18dp hint.
        if (model.picture.isBlank()) {
            Image(painterResource(R.drawable.community_dao_create_add_ic),
                null,
                modifier = Modifier
                    .size(18.dp)
                    .align(Alignment.Center),
            )
        }
        // The image fills the whole 120dp box and carries the click even when empty, so tapping
        // anywhere in the box picks a picture. The result is uploaded through model.logo, whose
        // loading state drives the dialog above.
        AsyncImage(model = model.picture,
            contentDescription = null,
            imageLoader = context.gifImageLoader,
            modifier = Modifier
                .fillMaxSize()
                .debounceClickable { context.takeDaoPicture() { model.logo.uploadImage(it) } }
                .border(3.dp, Color.White)
        )
        // Once a picture exists, a 30dp badge sits at the bottom-right corner. Offsetting it by
        // 15dp in each direction makes half of it hang outside the box.
        if (!model.picture.isBlank()) {
            Image(painterResource(R.drawable.community_dao_create_picture_ic),
                null,
                modifier = Modifier
                    .size(30.dp)
                    .align(Alignment.BottomEnd)
                    .offset(15.dp, 15.dp),
            )
        }
    }
}

@Composable
private fun DaoName(name: String, onNameChange: (String) -> Unit, modifier: Modifier) {
    val style = TextStyle(color = Color.White, fontSize = 16.sp)
    val secondaryStyle = TextStyle(color = Color.White.copy(alpha = 0.5f), fontSize = 14.sp)
    // Input is cut to its first ten characters before it reaches the view model, so pasting 12
    // characters keeps only 10, and the counter never exceeds 10/10.
    BasicTextField(
        value = name,
        onValueChange = { onNameChange(it.take(10)) },
        modifier = modifier,
        singleLine = true,
        textStyle = style,
        cursorBrush = zoneTextFieldCursorBrush,
        decorationBox = { innerTextField ->
            Row(modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF161616))
                .border(1.dp, Color(0x1affffff))
                .padding(12.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.weight(1f)) {
                    // The grey prompt shows only while the name is empty; the text field is drawn
                    // in the same box on top of it.
                    if (name.isEmpty()) {
                        Text(text = "请输入DAO名称", style = secondaryStyle)
                    }
                    innerTextField()
                }
                // The counter reads the current length against the limit, for example 4/10 for a
                // four-character name.
                Text(text = "${name.length}/10", style = secondaryStyle)
            }
        })
}
