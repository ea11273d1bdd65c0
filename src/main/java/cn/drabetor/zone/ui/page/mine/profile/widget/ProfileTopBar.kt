/*
 * Embeds a Compose top bar in an Android View hierarchy. It always shows a back icon. It adds a
 * fading row with avatar, nickname and follow button only when the profile state is Success with
 * non-null data and infoVisible is true. Profile data comes from ProfileViewModel.profile through
 * produceUpdateState. Follow clicks go back to the same view model. Outside View code controls the
 * row only through infoVisible, which recomposes the bar when it changes.
 */
package cn.drabetor.zone.ui.page.mine.profile.widget

import android.content.Context
import android.util.AttributeSet

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import cn.drabetor.common.data.StateData
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.Avatar
import cn.drabetor.zone.ui.common.widget.compose.TopBarBox
import cn.drabetor.zone.ui.common.widget.compose.TopBarIcon
import cn.drabetor.zone.ui.ext.produceUpdateState
import cn.drabetor.zone.ui.ext.tryFinish
import cn.drabetor.zone.ui.page.mine.profile.ProfileViewModel

class ProfileTopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AbstractComposeView(context, attrs, defStyle) {
    /**
     * Snapshot state, so a plain assignment from View code recomposes Content and runs the fade;
     * starts false, meaning the info row is hidden.
     */
    var infoVisible by mutableStateOf(false)

    @Composable
    override fun Content() {
        // viewModel() resolves from the composition's ViewModelStoreOwner, so code using the same
        // owner gets this same ProfileViewModel instance.
        val viewModel: ProfileViewModel = viewModel()
        produceUpdateState(viewModel.profile).also { profile ->
            ZoneTheme {
                TopBarBox {
                    TopBarIcon(iconResId = R.drawable.common_back_ic) {
                        // Uses the host View's context, not a Compose local, to leave the screen.
                        this@ProfileTopBar.context.tryFinish()
                    }
                    val state = profile.value
                    // Loading, failure, or Success with null data all fall through, leaving only
                    // the back icon.
                    if (state is StateData.Success) {
                        state.data?.let {
                            AnimatedVisibility(
                                visible = infoVisible,
                                modifier = Modifier.fillMaxSize(),
                                enter = fadeIn(),
                                exit = fadeOut()
                            ) {
                                Row(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(start = 44.dp, end = 15.dp),
                                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Avatar(url = it.avatar, modifier = Modifier.size(28.dp))
                                    // weight(1f) gives the nickname whatever width the avatar and
                                    // button leave, so a long name ellipsizes on one line instead
                                    // of squeezing the button.
                                    Text(
                                        text = it.nickname,
                                        color = Color.White,
                                        fontSize = 14.sp,
                                        modifier = Modifier.weight(1f),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                    // No follow button on one's own profile.
                                    if (!it.isMySelf) {
                                        TopBarFollowButton(isFollowed = it.isFollowed) {
                                            // Sends the inverse of the current flag: a followed
                                            // user gives followUser(false). The button only
                                            // changes after profile emits updated data.
                                            viewModel.followUser(!it.isFollowed)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
