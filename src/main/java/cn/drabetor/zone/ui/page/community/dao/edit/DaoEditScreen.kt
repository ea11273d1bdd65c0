/*
 * Renders a screen for editing a DAO's picture, name display, label and description, with all data
 * and actions held by the view model passed in. The two state holders `editVM.upload` and
 * `editVM.edit` each show a LoadingDialog while loading, and dismissing that dialog cancels the
 * matching operation. Tapping the picture starts an image upload, and the label and description
 * popups write their results back into `editVM` fields. The finish button reruns `edit` through
 * `redo`, and the effect below reacts to its outcome by closing the screen or showing a toast.
 */
package cn.drabetor.zone.ui.page.community.dao.edit

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.isLoading
import cn.drabetor.common.data.redo
import cn.drabetor.common.thirdparty.takeDaoPicture
import cn.drabetor.zone.core.usecase.uploadImage
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.theme.buttonBrush
import cn.drabetor.zone.ui.common.theme.goldGradient
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.ext.asProgressState
import cn.drabetor.zone.ui.ext.toImageRequest
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.ext.tryFinish
import cn.drabetor.zone.ui.page.community.dao.edit.popup.DaoDescEditPopup
import cn.drabetor.zone.ui.page.community.dao.edit.popup.DaoLabelPicker
import coil.compose.AsyncImage

@Composable
fun DaoEditScreen(editVM: DaoEditViewModel) {
    val context = LocalContext.current
    val upload = editVM.upload.collectAsState()
    // True only while the upload state reports loading; it decides whether the upload dialog is
    // shown.
    val isUploading by derivedStateOf { upload.value.isLoading() }
    val edit = editVM.edit.collectAsState()
    val isEditing by derivedStateOf { edit.value.isLoading() }
    // The dialog's progress comes from the upload holder's progress state, and dismissing it
    // cancels the upload.
    if (isUploading) LoadingDialog(
        progress = editVM.upload.asProgressState().value,
        onDismissRequest = { editVM.upload.cancel() })
    // This dialog is shown only while the edit submission is loading, and dismissing it cancels
    // that submission.
    if (isEditing) LoadingDialog(
        onDismissRequest = { editVM.edit.cancel() })

    // Keyed on the current edit state, so the effect runs again each time that state changes. An
    // error is shown as a toast, and any other non-success state is ignored.
    LaunchedEffect(edit.value) {
        when (val value = edit.value) {
            is StateData.Success -> {
                // Success only closes the screen.
                context.tryFinish()
            }
            is StateData.Error -> toast(value.exception)
            else -> {}
        }
    }
    // Applies system bar padding so the top bar and content do not sit under the status or
    // navigation bars.
    Column(modifier = Modifier.systemBarsPadding()) {
        TopBar(
            title = "编辑DAO",
            startIconResId = R.drawable.common_back_ic,
            startOnClick = { context.tryFinish() }
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 15.dp, vertical = 20.dp)
        ) {
            Row(
                modifier = Modifier
                    .surface()
                    .height(90.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Row content is 90dp tall, so with a 1:1 ratio measured from height first, this
                // box is 90×90dp. A tap opens the DAO picture picker and passes the result to
                // `uploadImage` on the upload holder.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .aspectRatio(1f, true)
                        .debounceClickable { context.takeDaoPicture { editVM.upload.uploadImage(it) } },
                    contentAlignment = Alignment.Center
                ) {
                    // Drawn first so the camera icon that follows is painted on top of the current
                    // picture.
                    AsyncImage(
                        model = editVM.imgUrl.toImageRequest(),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize()
                    )
                    Image(
                        painter = painterResource(id = R.drawable.community_dao_create_picture_ic),
                        contentDescription = null,
                        modifier = Modifier.size(22.dp)
                    )
                }
                Spacer(modifier = Modifier.width(25.dp))

                // With weight 1, this column takes the width left after the square picture and the
                // 25dp spacer. SpaceBetween keeps the name at the top and pushes the label chip to
                // the bottom.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    horizontalAlignment = Alignment.End,
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = editVM.name,
                        modifier = Modifier.fillMaxWidth(),
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.End
                    )
                    // Opens the label picker with the current label preselected and assigns the
                    // chosen value back to `editVM.label`.
                    Row(
                        modifier = Modifier
                            .background(buttonBrush)
                            .defaultMinSize(minWidth = 58.dp, minHeight = 24.dp)
                            .debounceClickable { DaoLabelPicker.show(context, editVM.label) { editVM.label = it } }
                            .padding(horizontal = 5.dp),
                        horizontalArrangement = Arrangement.spacedBy(3.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // When no label is set, the fallback text "其他" is shown instead.
                        Text(
                            text = editVM.label?.name ?: "其他",
                            color = Color.Black,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Image(
                            painter = painterResource(id = R.drawable.community_dao_create_arrow_down_ic),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            colorFilter = ColorFilter.tint(Color.Black)
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
            // desc
            Column(
                modifier = Modifier.surface(),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = "DAO介绍",
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                // Long descriptions are cut at three lines with an ellipsis; the full text is
                // edited only through the popup below.
                Text(
                    text = editVM.desc,
                    modifier = Modifier.padding(vertical = 10.dp),
                    color = Color.White.copy(.7f),
                    fontSize = 14.sp,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis
                )
                // Aligned to the end of the description card. It opens the description popup with
                // the current text and writes the edited result back to `editVM.desc`.
                Box(
                    modifier = Modifier
                        .align(Alignment.End)
                        .background(goldGradient.horizontalBrush())
                        .defaultMinSize(minWidth = 58.dp, minHeight = 24.dp)
                        .debounceClickable { DaoDescEditPopup.show(context, editVM.desc) { editVM.desc = it } }
                        .padding(horizontal = 5.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "去修改",
                        color = Color.Black,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // This weighted spacer takes all leftover height, which pins the finish button to the
            // bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))
            // `redo` restarts the edit submission. Its loading, success and error states then
            // drive the dialog and the effect above.
            LargeTextZoneButton(
                text = "完成",
                modifier = Modifier.fillMaxWidth(),
                onClick = { editVM.edit.redo() }
            )
        }
    }
}

/**
 * Shared card styling used by both sections. `composed` is needed because `MaterialTheme.colors`
 * can only be read during composition. The padding comes after the background and border, so they
 * cover the full width while the content sits 15dp inside them.
 */
private fun Modifier.surface() = composed {
    fillMaxWidth()
        .background(MaterialTheme.colors.surface)
        .border(1.dp, Color.White.copy(alpha = .1f))
        .padding(15.dp)
}
