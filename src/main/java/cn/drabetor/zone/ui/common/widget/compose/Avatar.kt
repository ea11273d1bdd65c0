/*
 * Shows a user avatar as a circle, loading the image with Coil and showing the default avatar
 * drawable while loading or on error, with a crossfade. The caller's modifier comes first, then a
 * circular clip, then an optional circular border, and last an optional debounced click that opens
 * the profile screen. The deprecated overload always forwards userId 0, so its avatars are never
 * clickable.
 */
package cn.drabetor.zone.ui.common.widget.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.page.mine.profile.ProfileActivity
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * Stacks two 72dp avatars 10dp apart, one plain and one with a half-transparent white 1dp border;
 * both pass userId 0, so neither reacts to taps.
 */
@Composable
fun AvatarPreview() {
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Avatar(
            url = "",
            userId = 0,
            modifier = Modifier.size(72.dp)
        )

        Avatar(
            url = "",
            userId = 0,
            modifier = Modifier.size(72.dp),
            border = BorderStroke(
                width = 1.dp,
                brush = SolidColor(Color.White.copy(alpha = 0.5f))
            )
        )
    }
}

/**
 * Avatar
 *
 * @param url 头像图片地址
 * @param userId 用户id，如果为 0，则没有点击事件
 * @param modifier modifier
 * @param border 边框
 */
@Composable
fun Avatar(
    url: String,
    userId: Long = 0,
    modifier: Modifier = Modifier,
    border: BorderStroke? = null,
) {
    // One context serves both to build the image request and to start the profile screen from the
    // click handler.
    val context = LocalContext.current
    AsyncImage(
        model = ImageRequest.Builder(context)
            .data(url)
            .placeholder(R.drawable.common_avatar_default_ic)
            .error(R.drawable.common_avatar_default_ic)
            .crossfade(true)
            .build(),
        contentDescription = null,
        modifier = modifier
            .composed {
                // The clip is added before the border and the click, so content drawn after it
                // stays inside the circle; the border uses the same CircleShape, so it follows
                // that edge.
                clip(CircleShape)
            }
            .composed {
                // Returning this unchanged adds no border when none is given.
                if (border != null) {
                    this.border(
                        border = border,
                        shape = CircleShape
                    )
                } else {
                    this
                }
            }
            .composed {
                // When userId is 0 (the default), no click handling is attached at all.
                if (userId != 0L) {
                    // The interaction source is remembered, so the same instance is kept across
                    // recompositions of this block.
                    this.debounceClickable(
                        interactionSource = remember { MutableInteractionSource() },
                    ) {
                        ProfileActivity.start(context, userId)
                    }
                } else {
                    this
                }
            },
        contentScale = ContentScale.Crop
    )
}

@Deprecated(
    message = "已过时，请使用带 userId 字段的同名方法",
    replaceWith = ReplaceWith(
        "Avatar(url = url, userId = 0, modifier = modifier, border = border)",
    ),
)
@Composable
fun Avatar(
    url: String,
    modifier: Modifier = Modifier,
    border: BorderStroke? = null,
) {
    // Passes userId 0, so this overload keeps its old non-clickable behaviour.
    Avatar(url = url, userId = 0, modifier = modifier, border = border)
}
