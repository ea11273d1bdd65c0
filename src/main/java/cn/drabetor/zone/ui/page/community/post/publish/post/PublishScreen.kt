/*
 * Builds the Compose screen for writing a community post with a title, body text and up to nine
 * images, all driven by a PublishViewModel. The screen collects three state flows from the view
 * model: the post draft, the image upload state and the publish state. Editing fields and removing
 * images call back into the view model, which updates the post flow and recomposes the screen.
 * Picked images go to the upload state, and the send button re-runs the publish state. Effects
 * keyed on those two states show errors, loading dialogs and close the screen.
 */
package cn.drabetor.zone.ui.page.community.post.publish.post

import android.app.Activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.isLoading
import cn.drabetor.common.data.redo
import cn.drabetor.common.thirdparty.takeMultiplePicture
import cn.drabetor.zone.core.usecase.uploadImages
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.theme.glowSansSCFontFamily
import cn.drabetor.zone.ui.common.widget.compose.TopBarBox
import cn.drabetor.zone.ui.common.widget.compose.TopBarIcon
import cn.drabetor.zone.ui.common.widget.compose.TopBarTitle
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush
import cn.drabetor.zone.ui.ext.asProgressState
import cn.drabetor.zone.ui.ext.toImageRequest
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.ext.tryFinish

import com.blankj.utilcode.util.ToastUtils

import coil.compose.AsyncImage

/**
 * Holds no state of its own; each recomposition draws what the three collected flows hold at that
 * moment and routes every user action back to the view model.
 */
@Composable
fun PublishScreen(publishVM: PublishViewModel) {
    val context = LocalContext.current
    // A new value in any collected flow recomposes this function; for upload and publish it also
    // restarts the matching LaunchedEffect.
    val post by publishVM.post.collectAsState()
    val upload by publishVM.upload.collectAsState()
    val publish by publishVM.publish.collectAsState()
    // The effect runs again whenever the upload state changes. Only an error is acted on, by
    // toasting its exception. Loading is shown by the dialog below.
    LaunchedEffect(upload) {
        when (val data = upload) {
            is StateData.Error -> {
                toast(data.exception)
            }

            else -> {}
        }
    }
    // On success a short confirmation toast is shown and the screen closes. On error the exception
    // is always toasted, and the screen stays open for another attempt except for the code checked
    // below.
    LaunchedEffect(publish) {
        when (val data = publish) {
            is StateData.Success -> {
                ToastUtils.showShort("发布成功")
                context.tryFinish()
            }

            is StateData.Error -> {
                toast(data.exception)
                // Error code 991 is the only failure that discards the draft and closes the screen
                // instead of leaving it open.
                if (data.exception.code == 991) {
                    // 清除草稿
                    publishVM.clearPostDraft()
                    context.tryFinish()
                }
            }

            else -> {}
        }
    }

    // While images upload, the dialog shows upload progress. Dismissing it cancels the upload
    // state rather than only hiding the dialog.
    if (upload.isLoading) {
        LoadingDialog(
            progress = publishVM.upload.asProgressState().value,
            onDismissRequest = { publishVM.upload.cancel() })
    }

    // The publish dialog carries no progress value. Dismissing it cancels the publish state.
    if (publish.isLoading) {
        LoadingDialog(onDismissRequest = { publishVM.publish.cancel() })
    }

    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.background)
            .systemBarsPadding()
    ) {
        TopBarBox {
            // The back icon finishes the host only when the context is an Activity. In any other
            // context the tap does nothing.
            TopBarIcon(
                iconResId = R.drawable.common_back_ic,
                modifier = Modifier.align(Alignment.CenterStart)
            ) {
                (context as? Activity)?.finish()
            }
            TopBarTitle("发布", modifier = Modifier.align(Alignment.Center))
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 15.dp)
            ) {
                // Enabled only when the body has a non-whitespace character, so a body of "   "
                // keeps it disabled; the title may be empty. Clicking calls redo on the publish
                // state, whose change drives the effect above.
                ZoneCutButton(
                    modifier = Modifier.defaultMinSize(minWidth = 52.dp, minHeight = 24.dp),
                    enabled = derivedStateOf { post.content.isNotBlank() }.value,
                    onClick = {
                        publishVM.publish.redo()
                    }
                ) {
                    Text(text = "发送", fontSize = 12.sp, fontFamily = glowSansSCFontFamily)
                }
            }
        }
        // Text items span the full row, while each image and the add tile take one of the three
        // cells, so images wrap three per row below the text fields.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(15.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                BasicTextField(
                    value = post.title,
                    onValueChange = publishVM::updateTitle,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = glowSansSCFontFamily
                    ),
                    cursorBrush = zoneTextFieldCursorBrush
                ) { innerTextField ->
                    if (post.title.isEmpty()) {
                        Text(
                            text = "标题",
                            color = Color.White.copy(alpha = 0.5f),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = glowSansSCFontFamily
                        )
                    }
                    innerTextField()
                }
            }
            // This empty full-width item adds one more 10dp grid spacing between title and body,
            // giving a 20dp gap.
            item(span = { GridItemSpan(maxLineSpan) }) { }
            item(span = { GridItemSpan(maxLineSpan) }) {
                BasicTextField(
                    value = post.content,
                    onValueChange = publishVM::updateContent,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(120.dp),
                    textStyle = TextStyle(
                        color = Color.White.copy(alpha = 0.7f),
                        fontSize = 14.sp,
                        fontFamily = glowSansSCFontFamily
                    ),
                    cursorBrush = zoneTextFieldCursorBrush
                ) { innerTextField ->
                    if (post.content.isEmpty()) {
                        Text(
                            text = "发布最新观点…",
                            color = Color.White.copy(alpha = 0.7f),
                            fontSize = 14.sp,
                            fontFamily = glowSansSCFontFamily
                        )
                    }
                    innerTextField()
                }
            }
            // Shows one square cell per image URL in the draft, cropped to fill the cell, with a
            // close icon in the top-right corner.
            items(post.imgUrls) { imgUrl ->
                Box(
                    modifier = Modifier
                        .aspectRatio(1f)
                        .background(Color(0xFF262829)),
                    contentAlignment = Alignment.TopEnd
                ) {
                    AsyncImage(
                        model = imgUrl.toImageRequest(),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )

                    Image(
                        painter = painterResource(id = R.drawable.common_close_ic),
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp)
                            .background(Color(0x80000000))
                            .debounceClickable {
                                // Removal goes through the view model. Once the post flow changes,
                                // the grid recomposes without this cell.
                                publishVM.removePhotoFromPost(imgUrl)
                            }
                            .padding(2.dp)
                    )
                }
            }
            // The add tile is shown only while the draft has fewer than nine images, so it
            // disappears once the ninth is attached.
            if (post.imgUrls.size < 9) {
                item {
                    Image(
                        painter = painterResource(id = R.drawable.community_post_publish_add_ic),
                        contentDescription = null,
                        modifier = Modifier
                            .aspectRatio(1f)
                            .background(Color(0xFF262829))
                            .debounceClickable {
                                // The picker is limited to the remaining slots; for example, with
                                // 4 images attached at most 9 - 4 = 5 more can be chosen. The
                                // chosen media are passed to uploadImages on the upload state.
                                takeMultiplePicture(context, 9 - post.imgUrls.size) { media ->
                                    publishVM.upload.uploadImages(media)
                                }
                            }
                            .padding(45.dp)
                    )
                }
            }
        }
    }
}
