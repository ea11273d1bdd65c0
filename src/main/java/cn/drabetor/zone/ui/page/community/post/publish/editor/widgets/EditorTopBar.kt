/*
 * Draws the editor's top bar, with a back icon at the start that finishes the hosting screen and a
 * fixed title in the centre.
 */
package cn.drabetor.zone.ui.page.community.post.publish.editor.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.TopBarBox
import cn.drabetor.zone.ui.common.widget.compose.TopBarIcon
import cn.drabetor.zone.ui.common.widget.compose.TopBarTitle
import cn.drabetor.zone.ui.ext.tryFinish

@Composable
fun EditorTopBar(editor: IEditor) {
    var isBold by remember {
        mutableStateOf(false)
    }
    LaunchedEffect(editor) {
    }

    // The context is read here during composition because a CompositionLocal cannot be read inside
    // the non-composable onClick lambda.
    val activityContext = LocalContext.current

    TopBarBox {
        TopBarIcon(
            iconResId = R.drawable.common_back_ic,
            modifier = Modifier.align(Alignment.CenterStart),
            onClick = {
                activityContext.tryFinish()
            }
        )
        // Centre alignment keeps the title in the middle of the bar whatever the width of the back
        // icon.
        TopBarTitle(title = "长文发布", modifier = Modifier.align(Alignment.Center))
    }
}
