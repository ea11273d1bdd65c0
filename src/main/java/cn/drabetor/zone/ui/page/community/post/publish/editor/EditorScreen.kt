/*
 * Shows a long-post editor: a native EditorView embedded through AndroidView, with a top bar for
 * close, save and next above it and a toolbar below. Once the factory stores the view in
 * editorState, effects keyed on that state collect its loading flow, call load(false) and register
 * a listener that copies each content change into editorVM.content. Draft, save and publish are
 * StateData flows from the view model. Each one shows a LoadingDialog while loading and handles
 * Success or Error in its own LaunchedEffect. A draft that has loaded is written back into the
 * editor through setContent.
 */
package cn.drabetor.zone.ui.page.community.post.publish.editor

import android.view.ViewGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.isLoading
import cn.drabetor.common.data.redo
import cn.drabetor.zone.core.data.response.community.PostDraftResponse
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.popup.TextConfirmPopup
import cn.drabetor.zone.ui.common.widget.compose.Loading
import cn.drabetor.zone.ui.common.widget.compose.TopBarBox
import cn.drabetor.zone.ui.common.widget.compose.TopBarIcon
import cn.drabetor.zone.ui.common.widget.compose.TopBarTitle
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import cn.drabetor.zone.ui.ext.tryFinish
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.community.post.publish.editor.widgets.EditorContent
import cn.drabetor.zone.ui.page.community.post.publish.editor.widgets.EditorEventListener
import cn.drabetor.zone.ui.page.community.post.publish.editor.widgets.EditorView
import cn.drabetor.zone.ui.page.community.post.publish.editor.widgets.IEditor
import cn.drabetor.zone.ui.page.community.post.publish.editor.widgets.Toolbar
import com.blankj.utilcode.util.ToastUtils

@Composable
fun EditorScreen(editorVM: EditorViewModel, onNext: () -> Unit) {

    val context = LocalContext.current

    // 加载中状态
    val loadingState = remember {
        // Starts as true, so the Loading overlay covers the editor before the editor's own loading
        // flow reports anything.
        mutableStateOf(true)
    }

    // 编辑器实例: 由 AndroidView 创建后设置
    val editorState = remember {
        mutableStateOf<IEditor?>(null)
    }

    // Keyed on the editor instance. On the first run the value is null and the ?. skips the
    // collect; the effect restarts once the factory assigns the view.
    LaunchedEffect(editorState.value) {

        editorState.value?.loading?.collect {
            loadingState.value = it
        }
    }

    // 编辑器生命周期
    DisposableEffect(editorState.value) {

        val eventListener = object : EditorEventListener {
            override fun onContentChanged(content: EditorContent) {
                editorVM.content = content
            }
        }

        // Both calls go through ?., so on the first composition, before the view exists, nothing
        // is loaded or registered.
        editorState.value?.load(false)
        editorState.value?.addEventListener(eventListener)

        // Runs when the key changes or the screen leaves composition, so content changes stop
        // reaching editorVM.content.
        onDispose {
            editorState.value?.removeEventListener(eventListener)
        }
    }

    // 草稿回调
    val draftState = editorVM.draft.collectAsState()
    // The blocking dialog appears only when an existing draft is opened (a non-zero draftId).
    // Dismissing it closes the screen instead of cancelling the request.
    if (editorVM.draftId != 0L && draftState.value.isLoading) {
        LoadingDialog(onDismissRequest = { context.tryFinish() })
    }

    LaunchedEffect(draftState.value) {

        val state = draftState.value

        // When state.data is null, run is skipped and the editor keeps its current content.
        if (state is StateData.Success) {
            state.data?.run {
                editorState.value?.setContent(EditorContent(title, content))
            }
        }

        if (state is StateData.Error) {
            state.exception.toast()
        }
    }

    // 保存草稿
    val saveState = editorVM.save.collectAsState()
    if (saveState.value.isLoading) {
        // Dismissing the dialog cancels the save request held by editorVM.save.
        LoadingDialog(onDismissRequest = { editorVM.save.cancel() })
    }

    // Each new state value restarts this effect, so each change to Success or Error shows its
    // toast once.
    LaunchedEffect(saveState.value) {

        val state = saveState.value

        if (state is StateData.Success) {
            ToastUtils.showShort("已保存至草稿箱")
        }

        if (state is StateData.Error) {
            state.exception.toast()
        }
    }

    // 发布中...
    val publishState = editorVM.publish.collectAsState()
    if (publishState.value.isLoading) {
        LoadingDialog(onDismissRequest = { editorVM.publish.cancel() })
    }

    LaunchedEffect(publishState.value) {

        val state = publishState.value

        if (state is StateData.Success) {
            ToastUtils.showShort("发布成功!")
            context.tryFinish()
        }

        if (state is StateData.Error) {
            state.exception.toast()

            // An error with code 991 also closes the screen after its toast. Any other error
            // leaves the editor open, so publishing can be tried again.
            if (state.exception.code == 991) {
                context.tryFinish()
            }
        }
    }

    // systemBarsPadding and imePadding keep the top bar and the toolbar clear of the system bars
    // and the soft keyboard.
    Column(Modifier
        .systemBarsPadding()
        .imePadding()) {

        TopBarBox {

            TopBarIcon(cn.drabetor.zone.ui.R.drawable.common_close_ic, Modifier.align(Alignment.CenterStart)) {
                editorVM.run {

                    // A local helper, so the direct exit and the popup's "不保存" path both close the
                    // screen the same way.
                    fun gotoFinish() {
                        context.tryFinish()
                    }

                    // Exits at once when nothing was written or the content is already saved;
                    // otherwise the popup asks first. Choosing "保存" dismisses the popup and reruns
                    // editorVM.save, and the screen stays open.
                    if (isContentEmpty || isContentSaved) {
                        gotoFinish()
                    } else {

                        TextConfirmPopup.show(
                            context,
                            "是否保存至草稿箱？",
                            dismissText = "不保存",
                            confirmText = "保存",
                            onDismissClick = { it.dismissWith { gotoFinish() } },
                            onConfirmClick = { it.dismissWith { editorVM.save.redo() } }
                        )
                    }
                }
            }

            TopBarTitle("长文发布", modifier = Modifier.align(Alignment.Center))

            Row(
                Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 15.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Runs the same save action as the popup's confirm button. Its progress and result
                // show through saveState above.
                Text(
                    text = "保存",
                    modifier = Modifier.debounceClickable(
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = { editorVM.save.redo() }
                    ),
                    color = Color.White,
                    fontSize = 14.sp
                )
                // Only invokes the caller's onNext; no content check is made here.
                ZoneCutButton(Modifier.defaultMinSize(52.dp, 24.dp), onClick = onNext) {
                    Text("下一步")
                }
            }
        }

        // weight(1f) gives the editor all the height left between the top bar and the toolbar.
        Box(modifier = Modifier
            .weight(1f), contentAlignment = Alignment.TopStart) {

            // Setting editorState inside the factory is what starts the loading, load and listener
            // effects above.
            AndroidView(modifier = Modifier.fillMaxSize(), factory = {

                val editor = EditorView(it)
                editorState.value = editor

                editor.apply {
                    // As an Int colour, 0x010101 has a zero alpha byte, so this background is
                    // fully transparent.
                    setBackgroundColor(0x010101)
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            })

            // Drawn over the editor in the same Box with the theme background, which hides the
            // editor until loadingState turns false.
            if (loadingState.value) {
                Loading(modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.background))
            }
        }

        // The Toolbar is composed only once the editor exists, and it receives that same instance.
        editorState.value?.let { Toolbar(editor = it) }
    }
}
