/*
 * Renders a post's action row in Compose: a horizontally scrolling bar of reaction chips (a like
 * entry followed by the post's emoji reactions), then comment and share buttons. PostActionBar
 * builds the reaction list through the reactions() extension and hands it to ReactionBar. It then
 * turns each chip or button click into a PostActionType passed to onAction. ReactionChip picks its
 * look from two things: whether its count is zero and whether the current user checked it. Counts
 * are formatted by AppRules.Str.toNumberStr and are hidden when zero.
 */
package cn.drabetor.zone.ui.page.community.post.detail.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.AppRules
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.view.painterString

/**
 * 帖子操作按钮栏组件
 * 包含：反应（含点赞/Emoji）、评论、分享
 * 提供统一的交互入口和事件回调
 */
private val minHeight = 28.dp
/**
 * Shared by every icon in this file. textStyle reaches chip counts through LocalTextStyle and is
 * passed directly to PostActionButton counts.
 */
private val iconSize = 24.dp
private val textStyle = TextStyle(
    color = Color(0xFFBEBEBF),
    fontSize = 12.sp,
    fontWeight = FontWeight.Bold
)

/**
 * Icon-only button shown at the end of ReactionBar, which reports its click as a null reaction.
 * The clickable area is at least minHeight tall, while the drawn icon stays at iconSize.
 */
@Composable
fun ReactionButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Image(
        modifier = modifier
            .defaultMinSize(minHeight = minHeight)
            .debounceClickable(onClick = onClick)
            .size(iconSize),
        painter = painterResource(id = R.drawable.community_post_reaction_ic),
        contentDescription = null,
        alignment = Alignment.Center
    )
}

@Composable
fun ReactionChip(
    reaction: Reaction,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Both derived flags are keyed on the reaction object, so passing a new Reaction instance
    // recreates them.
    val isZero by remember(reaction) {
        derivedStateOf { reaction.number == 0 }
    }
    val isChecked by remember(reaction) {
        derivedStateOf { reaction.isChecked }
    }
    val baseModifier = modifier
        .defaultMinSize(minHeight = minHeight)
        .clip(CircleShape)
        .debounceClickable(onClick = onClick)
        .composed {
            // Three looks. A nonzero checked chip gets a translucent fill, a border and side
            // padding. A nonzero unchecked chip gets a dark fill. A zero-count chip gets no
            // background or padding, even if checked. For example, Reaction.like(1, true) draws
            // the bordered pill, while Reaction.like(0, false) draws only its icon.
            if (!isZero && isChecked) {
                background(Color(0x3300AB98))
                    .border(1.dp, Color(0xFF00584D), CircleShape)
                    .padding(start = 5.dp, end = 10.dp)
            } else if (!isZero) {
                background(Color(0xFF262829), CircleShape)
                    .padding(start = 5.dp, end = 10.dp)
            } else {
                Modifier
            }
        }
        .padding(vertical = 2.dp)
    Row(
        modifier = baseModifier,
        horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Providing the style here lets the count Text pick it up without an explicit style
        // argument.
        CompositionLocalProvider(LocalTextStyle provides textStyle) {
            // The reaction's code string is drawn as the icon image rather than loaded from a
            // drawable resource.
            Image(
                modifier = Modifier.size(iconSize),
                painter = painterString(text = reaction.code),
                contentDescription = null,
            )
            // 数量为0时只显示图标（不显示文字），否则显示文字
            if (!isZero) {
                Text(text = AppRules.Str.toNumberStr(reaction.number))
            }
        }
    }
}


@Composable
fun ReactionBar(
    reactions: List<Reaction>,
    modifier: Modifier = Modifier,
    itemSpace: Dp = 0.dp,
    paddingValues: PaddingValues = PaddingValues(),
    onClick: (Reaction?) -> Unit
) {
    // Counts every checked entry, including the like entry.
    val checkNum by derivedStateOf { reactions.count { it.isChecked } }
    Row(
        modifier = modifier
            .horizontalScroll(rememberScrollState())
            .padding(paddingValues),
        horizontalArrangement = Arrangement.spacedBy(itemSpace),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (itemReaction in reactions) {
            ReactionChip(reaction = itemReaction) {
                onClick(itemReaction)
            }
        }
        // todo 剩余Emoji表情,可继续使用则显示按钮,否则隐藏
        if (ReactionEmojiCode.other.size > checkNum) {
            ReactionButton {
                onClick(null)
            }
        }
    }
}

/**
 * The like entry always comes first; a null post yields exactly one like entry with count 0,
 * unchecked. Emoji entries are added only for a non-null post. Each is checked when its emoji code
 * appears in myUsedEmojis, and they keep the order of emojiReactions.
 */
fun PostResponse?.reactions(): List<Reaction> = buildList {
    val post = this@reactions
    this.add(
        Reaction.like(
            number = post?.likeNum ?: 0,
            isLiked = post?.isLiked ?: false,
        )
    )
    if (post != null) {
        this.addAll(
            post.emojiReactions.map { emoji ->
                Reaction(
                    code = emoji.emoji,
                    number = emoji.emojiNum,
                    isChecked = post.myUsedEmojis.contains(emoji.emoji)
                )
            }
        )
    }
}

// 示例
@Composable
fun Sample() {
    // Preview data covering the like cases: zero, nonzero unchecked, and nonzero checked.
    val likes = listOf(
        Reaction.like(0, false),
        Reaction.like(1, false),
        Reaction.like(1, true),
    )
    val emojis = ReactionEmojiCode.all.map {
        // Random counts in 0..99999 and a random checked state exercise the number formatting and
        // all three chip looks; clicks do nothing.
        Reaction(it, (0..99999).random(), listOf(true, false).random())
    }
    ReactionBar(reactions = likes + emojis) {

    }
}


@Composable
fun PostActionBar(
    post: PostResponse?,
    style: PostActionBarStyle,
    modifier: Modifier = Modifier,
    onAction: (PostActionType, Reaction?) -> Unit
) {
    // The reaction bar takes the remaining width through weight(1f) and scrolls, so the comment
    // and share buttons keep their place at the end.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // 反应
        ReactionBar(
            reactions = post.reactions(),
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            itemSpace = style.itemReactionSpace,
            paddingValues = PaddingValues(horizontal = style.paddingHorizontal)
        ) { reaction ->
            if (reaction != null && reaction.isLike) {
                // A like chip reports Like without a reaction. Any other chip reports Reaction
                // with itself, and the add button falls into the else branch with a null reaction.
                onAction(PostActionType.Like, null)
            } else
                onAction(PostActionType.Reaction, reaction)
        }
        // 评论
        val commentNum by derivedStateOf { post?.commentNum ?: 0 }
        // The comment button gets the full horizontal padding at its start and half at its end.
        // The share button mirrors this, so the gap between the two equals one paddingHorizontal.
        PostActionButton(
            icon = R.drawable.community_post_comment_ic, // 使用资源文件
            number = commentNum,
            modifier = Modifier
                .debounceClickable { onAction(PostActionType.Comment, null) }
                .fillMaxHeight()
                .padding(
                    start = style.paddingHorizontal,
                    end = style.paddingHorizontal / 2
                )
        )
        // 分享
        val shareNum by derivedStateOf { post?.shareNum ?: 0 }
        PostActionButton(
            icon = R.drawable.community_post_share_ic, // 使用资源文件
            number = shareNum,
            modifier = Modifier
                .debounceClickable { onAction(PostActionType.Share, null) }
                .fillMaxHeight()
                .padding(start = style.paddingHorizontal / 2, end = style.paddingHorizontal)
        )
    }
}

/**
 * Icon with an optional count. Any count of zero or below shows the icon alone.
 */
@Composable
fun PostActionButton(
    @DrawableRes icon: Int,
    number: Int,
    modifier: Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            modifier = Modifier.size(iconSize),
            painter = painterResource(id = icon),
            contentDescription = null,
        )
        // 数量为0时只显示图标（不显示文字），否则显示文字
        if (number > 0) {
            // The style is passed explicitly here because no LocalTextStyle is provided around
            // this Text.
            Text(
                modifier = Modifier.padding(start = 2.dp),
                text = AppRules.Str.toNumberStr(number),
                style = textStyle
            )
        }
    }
}
