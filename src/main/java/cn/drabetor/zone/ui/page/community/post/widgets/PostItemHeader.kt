/*
 * Hosts Compose content inside a classic Android view to draw a post's header row: a round avatar,
 * the author name with an optional creator badge, a time line with an optional DAO suffix, and a
 * trailing more-actions icon. Callers set post and onMoreClick. Because post is Compose state,
 * assigning it recomposes the header. Taps on the avatar and on the name row both go through
 * jumpToUserProfile, while the icon runs the onMoreClick value read during composition.
 */
package cn.drabetor.zone.ui.page.community.post.widgets

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.AppRules
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.ext.toImageRequest
import cn.drabetor.zone.ui.page.mine.profile.ProfileActivity
import coil.compose.AsyncImage

/**
 * 帖子的标题，更多操作图标位置
 */
class PostItemHeader @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyle: Int = 0
) : AbstractComposeView(context, set, defStyle) {

    /**
     * Reads inside Content subscribe to this state. While it is null, the name and time column
     * stays empty and the avatar gets an empty model.
     */
    var post by mutableStateOf<PostResponse?>(null)

    /**
     * This is a plain field, not state, so assigning a new lambda does not recompose by itself.
     * The icon keeps the lambda captured at the last composition.
     */
    var onMoreClick: () -> Unit = {}

    /**
     * Does nothing while post is null. Otherwise it starts the profile screen for the post's
     * userId using this view's context.
     */
    private fun jumpToUserProfile() {
        post?.run {
            context.let { ProfileActivity.start(it, userId) }
        }
    }

    @Composable
    override fun Content() {
        ZoneTheme {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // orEmpty turns a missing post or a null avatar into an empty string, so
                // toImageRequest always gets a non-null value.
                AsyncImage(
                    model = post?.avatar.orEmpty().toImageRequest {
                        // Asks for a full-colour ARGB_8888 bitmap kept in regular memory rather
                        // than a hardware bitmap.
                        bitmapConfig(Bitmap.Config.ARGB_8888)
                        allowHardware(false)
                        // The same default avatar shows while the image loads and when loading
                        // fails.
                        placeholder(R.drawable.common_avatar_default_ic)
                        error(R.drawable.common_avatar_default_ic)
                        crossfade(true)
                    },
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .debounceClickable {
                            jumpToUserProfile()
                        },
                    contentScale = ContentScale.Crop,
                    contentDescription = null
                )

                Spacer(modifier = Modifier.width(12.dp))
                // weight(1f) gives this column whatever width the avatar, spacers and icon leave,
                // so long text is cut off instead of pushing the icon out of the row.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    post?.run {
                        // The name row opens the same profile as the avatar, with its own
                        // remembered interaction source.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .debounceClickable(
                                    interactionSource = remember { MutableInteractionSource() }
                                ) {
                                    jumpToUserProfile()
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // With fill = false, the name takes only the width it needs, so the
                            // badge sits right after it. The weight still caps a long name at the
                            // remaining width, and it is cut to one line.
                            Text(
                                text = authorName,
                                modifier = Modifier.weight(1f, fill = false),
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1
                            )
                            // this@run makes isCreator refer explicitly to the post.
                            if (this@run.isCreator) {
                                Image(
                                    modifier = Modifier
                                        .padding(start = 5.dp)
                                        .size(14.dp),
                                    painter = painterResource(id = R.drawable.profile_creator_ic),
                                    contentDescription = null
                                )
                            }
                        }

                        // If daoName is "X", the line reads the time string followed by " · 来自 X
                        // DAO". A blank or whitespace-only daoName shows the time string alone.
                        Text(
                            text = if (daoName.isNotBlank()) {
                                AppRules.Str.toTimeStr(timeMillis) + " · 来自 $daoName DAO"
                            } else {
                                AppRules.Str.toTimeStr(timeMillis)
                            },
                            color = Color.White.copy(alpha = 0.5f),
                            fontSize = 11.sp,
                            maxLines = 1
                        )
                    }
                }
                Spacer(modifier = Modifier.width(6.dp))
                // Taps on this 24dp icon are debounced like the profile taps before onMoreClick
                // runs.
                Image(painter = painterResource(id = R.drawable.community_post_more_ic),
                    modifier = Modifier
                        .size(24.dp)
                        .debounceClickable(onClick = onMoreClick), contentDescription = null)
            }
        }
    }
}
