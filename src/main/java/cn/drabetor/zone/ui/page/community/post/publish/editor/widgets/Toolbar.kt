/*
 * Builds the rich-text editor's toolbar: a fixed dark row of three icon buttons and, below it, an
 * animated panel of style buttons shown while the first button is toggled on. Whether the panel is
 * open is kept in local remembered state. Two effects keep the panel and the soft keyboard from
 * being shown together: opening the panel refreshes the editor's current styles and hides the
 * keyboard, and the keyboard appearing closes the panel. Style buttons read the editor's
 * currentStyles flow to choose their icon tint and forward clicks to editor calls.
 */
package cn.drabetor.zone.ui.page.community.post.publish.editor.widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R
import com.blankj.utilcode.util.KeyboardUtils

private val toolbarBgColor = Color(0xFF262829)
/**
 * Also the side of each square primary button, so the icon area matches the row height.
 */
private val primaryBarSize = 50.dp
private val secondaryBarSize = 45.dp
private val primaryIconSize = 25.dp
private val secondaryIconSize = 20.dp

/**
 * 富文本编辑器工具栏
 * */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ColumnScope.Toolbar(editor: IEditor) {
    // KeyboardUtils.hideSoftInput needs this host view to reach the window whose keyboard it
    // hides.
    val view = LocalView.current
    // Each new emission recomposes the panel, so a button's checked tint follows the editor's
    // styles.
    val currentStyles by editor.currentStyles.collectAsState()
    var isExpanded by remember { mutableStateOf(false) }
    // Read during composition, so each change in keyboard visibility recomposes and restarts the
    // effect keyed on it.
    val imeVisible = WindowInsets.isImeVisible
    // 如果扩展模式，更新当前样式信息并隐藏键盘
    LaunchedEffect(isExpanded) {
        if (isExpanded) {
            // Refreshing on open makes the checked states shown reflect the editor at the moment
            // the panel appears.
            editor.refreshCurrentStyles()
            // The effect is keyed only on isExpanded, so this is the keyboard visibility from the
            // composition that launched it.
            if (imeVisible)
                KeyboardUtils.hideSoftInput(view)
        }
    }
    // 如果打开键盘则隐藏扩展面板
    LaunchedEffect(imeVisible) {
        // Only the keyboard appearing closes the panel; the keyboard hiding leaves the panel as it
        // is.
        if (imeVisible && isExpanded)
            isExpanded = false
    }
    // 主要按钮
    Row(
        Modifier
            .fillMaxWidth()
            .height(primaryBarSize)
            .background(toolbarBgColor),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The only primary button with a checked state: its icon keeps its own colours while the
        // panel is open and is tinted white otherwise.
        PrimaryButton(isExpanded, R.drawable.editor_style_ic) {
            isExpanded = !isExpanded
        }
        PrimaryButton(false, R.drawable.editor_image_ic) {
            editor.showInsertImagePopup()
        }
        // The same popup is also reachable from the panel's second row.
        PrimaryButton(false, R.drawable.editor_link_ic) {
            editor.showInsertLinkPopup()
        }
    }
    // 扩展按钮
    AnimatedVisibility(visible = isExpanded) {
        Column(
            Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colors.surface)
                .padding(15.dp),
            verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // 第一行按钮
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(secondaryBarSize)
                    .background(toolbarBgColor),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                SecondaryButton(
                    currentStyles.contains(EditorStyle.Block.Heading2),
                    R.drawable.editor_style_h2_ic,
                ) {
                    editor.setHeading(2)
                }
                // A 2 by 18 dp half-white divider between the heading buttons; it has no weight,
                // so the two buttons split the remaining width.
                Box(
                    Modifier
                        .size(2.dp, 18.dp)
                        .background(Color.White.copy(alpha = .5f)),
                )
                SecondaryButton(
                    currentStyles.contains(EditorStyle.Block.Heading3),
                    R.drawable.editor_style_h3_ic,
                ) {
                    editor.setHeading(3)
                }
            }
            // 第二行按钮
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(secondaryBarSize)
                    .background(toolbarBgColor),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The four buttons each take weight 1f and share the row equally; for example,
                // with a 360 dp wide toolbar, the 15 dp padding on each side leaves 330 dp, so
                // each button is 82.5 dp.
                SecondaryButton(
                    currentStyles.contains(EditorStyle.Inline.Bold),
                    R.drawable.editor_style_bold_ic,
                ) {
                    editor.changeTextBoldStyle()
                }
                SecondaryButton(
                    currentStyles.contains(EditorStyle.Block.Quote),
                    R.drawable.editor_quote_ic,
                ) {
                    editor.changeBlockquoteStyle()
                }
                // Divider and link are one-shot actions, so they are never drawn as checked.
                SecondaryButton(false, R.drawable.editor_divider_ic) {
                    editor.insertDivider()
                }
                SecondaryButton(false, R.drawable.editor_link_ic) {
                    editor.showInsertLinkPopup()
                }
            }
        }
    }
}

/**
 * 主工具栏按钮
 * */
@Composable
private fun PrimaryButton(
    checked: Boolean,
    icResId: Int,
    onClick: () -> Unit,
) {
    // Clicks pass through debounceClickable from the common module rather than the plain clickable
    // modifier.
    Box(
        Modifier
            .size(primaryBarSize)
            .debounceClickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        // A null filter leaves the drawable's own colours for the checked state; unchecked icons
        // are tinted white.
        Image(
            painter = painterResource(icResId),
            contentDescription = null,
            modifier = Modifier.size(primaryIconSize),
            colorFilter = if (checked) null else ColorFilter.tint(Color.White),
        )
    }
}

/**
 * 次工具栏按钮
 * */
@Composable
private fun RowScope.SecondaryButton(
    checked: Boolean,
    icResId: Int,
    onClick: () -> Unit,
) {
    // weight needs RowScope, which is why this helper is a RowScope extension; its height matches
    // the row.
    Box(
        Modifier
            .weight(1f)
            .height(secondaryBarSize)
            .debounceClickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        // The tint rule is the same as in PrimaryButton, so checked icons keep their own colours
        // here too.
        Image(
            painter = painterResource(icResId),
            contentDescription = null,
            modifier = Modifier.size(secondaryIconSize),
            colorFilter = if (checked) null else ColorFilter.tint(Color.White),
        )
    }
}
