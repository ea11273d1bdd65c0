/*
 * Builds two collapsible sections for a collection detail page. The first lists product fields as
 * title and value pairs. The second draws a vertical timeline of transfer nodes. Each public
 * composable keeps its own expanded flag, which starts as true, and passes it to the shared
 * Expandable header, where it drives both the arrow rotation and whether the content is shown.
 * Timeline rows draw their line and dot behind themselves through drawEdgeLine, and the first and
 * last rows trim the line so it ends at their dot.
 */
package cn.drabetor.zone.ui.page.collection.mine.blockchain

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.core.compose.ExpandableMaxLines
import cn.drabetor.common.core.compose.ExpandableText

import cn.drabetor.zone.ui.R

import com.blankj.utilcode.util.TimeUtils

private val TitleTextStyle = TextStyle(color = Color(0xFFFFFFFF).copy(alpha = 0.5f), fontSize = 12.sp)

private val ValueTextStyle = TextStyle(color = Color(0xFFFFFFFF), fontSize = 12.sp)

@Composable
private fun Expandable(
    title: String,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    // The arrow animates to 180 degrees when open and back to 0 when closed, rather than jumping
    // between the two.
    val rotate by animateFloatAsState(targetValue = if (expanded) 180f else 0f)
    Column(modifier.fillMaxWidth()) {
        Row(
            Modifier
                .fillMaxWidth()
                .debounceClickable { onExpandedChange(!expanded) }
                .padding(horizontal = 25.dp, vertical = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(title, color = Color(0xFF0CE697), fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Image(
                painter = painterResource(R.drawable.collection_mine_blockchain_info_arrow_ic),
                contentDescription = null,
                modifier = Modifier.rotate(rotate)
            )
        }

        // The content is composed only while expanded is true, using AnimatedVisibility's default
        // enter and exit animations.
        AnimatedVisibility(visible = expanded, content = content)
    }
}

@Composable
private fun Item(title: String, value: String) {
    // Item emits two Texts with no container of its own, so they stack in whatever layout the
    // caller provides; every call here is inside a Column.
    Text(title, Modifier.padding(top = 7.5.dp, bottom = 2.5.dp), style = TitleTextStyle)
    Text(value, Modifier.padding(top = 2.5.dp, bottom = 7.5.dp), style = ValueTextStyle)
}

@Composable
private fun ExpandableItem(title: String, value: String) {
    // This state is local, so each ExpandableItem remembers its own toggle while it stays in
    // composition.
    var expanded by remember { mutableStateOf(false) }
    Text(title, Modifier.padding(top = 7.5.dp, bottom = 2.5.dp), style = TitleTextStyle)
    // When collapsed, the value is limited to five lines. The toggle label switches between the
    // collapse and expand texts, and clicking it flips the same state that ExpandableText reads.
    ExpandableText(
        expanded,
        AnnotatedString(value),
        maxLines = ExpandableMaxLines(5),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 2.5.dp, bottom = 7.5.dp),
        style = ValueTextStyle,
        toggleContent = {
            val interactionSource = remember { MutableInteractionSource() }
            Text(if (expanded) "折叠" else "展开",
                Modifier.debounceClickable(interactionSource, null) { expanded = !expanded },
                color = Color(0xFF0CE697), fontSize = 12.sp)
        }
    )
}

@Composable
fun ProductInfo(
    name: String,
    creator: String,
    issuer: String,
    collector: String,
    introduce: String,
    modifier: Modifier = Modifier
) {
    // Starts as true, so the section is open the first time it is shown.
    var expanded by remember { mutableStateOf(true) }
    Expandable(
        title = "产品数据",
        expanded,
        onExpandedChange = { expanded = it }
    ) {
        // The caller's modifier goes on this inner column, not on the header row, so it affects
        // only the expanded content.
        Column(
            modifier
                .fillMaxWidth()
                .padding(horizontal = 25.dp)) {
            Item(title = "产品名称", value = name)
            Item(title = "创作者", value = creator)
            Item(title = "发行方", value = issuer)
            Item(title = "收藏者", value = collector)
            ExpandableItem(title = "作品介绍", value = introduce)
            Spacer(Modifier.height(35.dp))
        }
    }
}

/**
 * Width of the left gutter. The timeline is drawn at its centre, and each node's content is padded
 * from the start by the same amount.
 */
private val BlockNodeItemEdgeWidth = 25.dp

/** Draws the vertical timeline line and the node dot in the left edge area. */
private fun Modifier.drawEdgeLine(
    isFirst: Boolean,
    isLast: Boolean,
    width: Dp = BlockNodeItemEdgeWidth
): Modifier = drawBehind {
    // The dot's y equals the gutter width, for example 25 dp down. A single node has both flags
    // set, so its line runs from 25 dp to 25 dp and only the dot shows. A middle node spans from 0
    // to the full height, which joins it to the rows above and below.
    val edgeStartY = width.toPx()
    val edgeEndY = size.height
    val startY = if (isFirst) edgeStartY else 0F
    val endY = if (isLast) edgeStartY else edgeEndY
    drawLine(
        color = Color(0x33BAEFB0),
        start = Offset(width.toPx() / 2, startY),
        end = Offset(width.toPx() / 2, endY)
    )

    drawCircle(
        color = Color(0xFFF4D891),
        radius = 2.5.dp.toPx(),
        center = Offset(width.toPx() / 2, edgeStartY)
    )
}

@Composable
private fun BlockchainNode(node: BlockNode, modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth()) {
        Text(node.collector, style = ValueTextStyle)
        Spacer(Modifier.height(15.dp))
        // The timestamp is formatted with TimeUtils' default pattern.
        Item(node.timeTitle, TimeUtils.millis2String(node.timeMillis))
        Spacer(Modifier.height(15.dp))
        // The token row is skipped when the token is empty or only whitespace.
        if (node.token.isNotBlank()) {
            Item("藏品令牌", node.token)
        }
    }
}

@Composable
fun BlockchainInfo(blockchain: List<BlockNode>, modifier: Modifier = Modifier) {
    var expanded by remember { mutableStateOf(true) }
    Expandable(
        title = "流转信息",
        expanded,
        onExpandedChange = { expanded = it }
    ) {
        Column(
            modifier
                .fillMaxWidth()
                .padding(horizontal = 25.dp)
        ) {
            // The first and last rows are found by comparing the index with 0 and lastIndex. An
            // empty list renders only the header.
            blockchain.forEachIndexed { index, blockNode ->
                BlockchainNode(
                    blockNode, Modifier
                        .drawEdgeLine(
                            isFirst = index == 0,
                            isLast = index == blockchain.lastIndex
                        )
                        .padding(start = BlockNodeItemEdgeWidth)
                        .padding(vertical = 17.5.dp)
                )
            }
        }
    }
}
