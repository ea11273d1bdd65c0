/*
 * Shows a list of post drafts from a PostDraftsViewModel and lets the user open or delete each
 * one. The view model's drafts state feeds a StateContainer that shows loading, error or content,
 * and its retry refreshes the drafts. A separate deleting state shows a blocking dialog and toasts
 * any error. Tapping a row opens the editor for that draft, and its delete icon calls vm.delete
 * with the draft's id.
 */
package cn.drabetor.zone.ui.page.community.post.draft

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.AppRules
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.isLoading
import cn.drabetor.zone.core.data.response.community.PostDraftResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.ext.tryFinish
import cn.drabetor.zone.ui.page.community.post.publish.editor.EditorActivity

@Composable
fun PostDraftsScreen(
    vm: PostDraftsViewModel,
    context: Context = LocalContext.current,
) {
    Column(
        modifier = Modifier.systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // While a delete is loading, a LoadingDialog blocks the screen, and dismissing it cancels
        // the delete through vm.deleting.cancel().
        vm.deleting.collectAsState().let {
            if (it.value.isLoading) LoadingDialog(onDismissRequest = { vm.deleting.cancel() })
            // The effect is keyed on the state value, so each new Error value shows one toast
            // instead of one on every recomposition.
            LaunchedEffect(it.value) {
                it.value.let { data ->
                    if (data is StateData.Error) toast(data.exception)
                }
            }
        }
        TopBar(startIconResId = R.drawable.common_back_ic, title = "草稿箱", startOnClick = { context.tryFinish() })
        // weight(1f) lets the container take all the height left below the TopBar, which leaves
        // room for the inner scrolling Column.
        StateContainer(vm.drafts.collectAsState().value, modifier = Modifier.fillMaxWidth().weight(1f),
            retry = { vm.drafts.refresh() }) { drafts ->
            if (drafts.isEmpty()) Empty()
            // When the list is empty, Empty() is shown above and this Column is still composed,
            // but it has no rows.
            Column(modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(15.dp), verticalArrangement = Arrangement.spacedBy(15.dp)) {
                drafts.forEach { draft ->
                    DraftItem(draft, { vm.delete(draft.id) }) {
                        // The editor gets both the draft's daoId and its id, so an existing draft
                        // is reopened rather than a new post started.
                        EditorActivity.start(context, draft.daoId, draft.id)
                    }
                }
            }
        }
    }
}

@Composable
private fun DraftItem(draft: PostDraftResponse, onDelete: () -> Unit, onClick: () -> Unit) {
    // The row has a fixed 110 dp height, so the title line, status line and time row must each fit
    // on one line.
    Column(modifier = Modifier
        .fillMaxWidth()
        .height(110.dp)
        .background(MaterialTheme.colors.surface)
        .debounceClickable(onClick = onClick)
        .padding(15.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start) {
        // A blank or whitespace-only title falls back to a placeholder label, and maxLines = 1
        // keeps long titles inside the fixed row height.
        Text(text = draft.title.ifBlank { "未命名" }, modifier = Modifier.fillMaxWidth(), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        // Type 0 gets a half-transparent white label and type 1 an orange one. Any other value
        // adds no status line.
        when (draft.type) {
            0 -> Text(text = "草稿", modifier = Modifier.fillMaxWidth(), color = Color.White.copy(0.5f), fontSize = 12.sp)
            1 -> Text(text = "未通过", modifier = Modifier.fillMaxWidth(), color = Color(0xFFE7620B), fontSize = 12.sp)
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(text = AppRules.Str.toTimeStr(draft.createTime), color = Color.White, fontSize = 12.sp)
            // The delete icon has its own debounced click handler with a remembered interaction
            // source, so the same source is reused across recompositions.
            Image(painter = painterResource(R.drawable.common_delete_ic), contentDescription = null, modifier = Modifier
                .size(24.dp)
                .debounceClickable(interactionSource = remember { MutableInteractionSource() }, onClick = onDelete))
        }
    }
}
