/*
 * Builds the header of a user profile page in Compose: a banner area, the avatar, the follow or
 * edit button with an optional transfer button, the nickname with a creator badge, the signature,
 * and the like, following and fan counts. The public ProfileHeader reads the profile from
 * ProfileViewModel. It passes the profile, possibly null, to a private overload that decides
 * whether the viewer owns it by comparing the profile id with the uid in LoginManager's login
 * state. That ownership flag decides which controls respond to clicks and which button appears.
 * Follow and background changes go back to the view model, and while either state flow reports
 * Loading a LoadingDialog shows whose dismissal cancels that job.
 */
package cn.drabetor.zone.ui.page.mine.profile.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.AppRules
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.dataOrNull
import cn.drabetor.common.thirdparty.takeSinglePicture
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.data.response.user.UserProfileResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.theme.buttonBrush
import cn.drabetor.zone.ui.common.theme.goldGradient
import cn.drabetor.zone.ui.common.widget.compose.Avatar
import cn.drabetor.zone.ui.ext.produceUpdateState
import cn.drabetor.zone.ui.page.mine.profile.ProfileViewModel
import cn.drabetor.zone.ui.page.mine.profile.dialog.CreatorPopup
import cn.drabetor.zone.ui.page.mine.profile.dialog.TransferPopup
import cn.drabetor.zone.ui.page.mine.profile.edit.EditProfileActivity
import cn.drabetor.zone.ui.page.mine.profile.follow.FollowActivity
import cn.drabetor.zone.ui.page.mine.profile.signature.SignatureActivity

/**
 * Shared by the buttons: primaryBrush fills an action not yet taken (follow, edit profile), and
 * secondaryBrush is a dark fill used for the followed and mutual-follow states.
 */
private val primaryBrush = buttonBrush
private val secondaryBrush = SolidColor(Color(0xFF262829))

@Composable
fun ProfileHeader(profileVM: ProfileViewModel) {
    // The value handed on may be null; the overload below then shows empty text and "-" counts and
    // leaves out the button row.
    val profile = produceUpdateState(profileVM.profile, true).value.dataOrNull
    ProfileHeader(response = profile, model = profileVM)
}

/**
 * 用户档案顶部的视图管理器
 */
@Composable
private fun ProfileHeader(response: UserProfileResponse?, model: ProfileViewModel) {
    val context = LocalContext.current
    val loginState by LoginManager.state.collectAsState()
    // Recomputed from loginState and response; a logged-out viewer always gets false, which
    // disables every owner-only click in the header.
    val isMySelf by derivedStateOf {
        when (val state = loginState) {
            is LoginManager.State.Logout -> false
            is LoginManager.State.Login -> response?.id == state.uid
        }
    }
    // 检测关注是否在进行中
    if (model.follow.collectAsState().value is StateData.Loading) {
        // The dialog stays up for as long as the follow state is Loading, and dismissing it
        // cancels the follow job rather than only hiding it.
        LoadingDialog(onDismissRequest = model::cancelFollowUserJob)
    }
    // 检测修改背景图是否在进行中
    if (model.updateBackgroundState.collectAsState().value is StateData.Loading) {
        LoadingDialog(onDismissRequest = model::cancelUpdateBackground)
    }

    // Remembered so the banner keeps the same interaction source across recompositions.
    val bannerInteractionSource = remember { MutableInteractionSource() }
    // orEmpty turns missing fields into empty strings, so Avatar and the Text calls below never
    // receive null.
    val avatar = response?.avatar.orEmpty()
    val nickname = response?.nickname.orEmpty()
    val signature = response?.personalSign.orEmpty()
    Column(Modifier.fillMaxWidth()) {
        // 背景图，本人点击可更换
        Box(
            Modifier
                .fillMaxWidth()
                .height(228.dp)
                .debounceClickable(
                    interactionSource = bannerInteractionSource,
                    enabled = isMySelf,
                    onClick = {
                        takeSinglePicture(context, true, 1f) { model.updateBackground(it) }
                    }
                )
        )
        // Paints the theme background with a cut top-end corner, so the banner area stays visible
        // through that corner.
        Column(
            Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colors.background, CutCornerShape(topEnd = 20.dp))
                .padding(horizontal = 15.dp)
        ) {
            Box(Modifier.fillMaxWidth()) {
                // The offset is applied after layout, so the Box still reserves the full 80dp
                // while the avatar is drawn 28dp higher and its top overlaps the banner above.
                Avatar(
                    avatar,
                    border = BorderStroke(1.dp, Color.White.copy(alpha = 0.5f)),
                    modifier = Modifier
                        .align(alignment = Alignment.BottomStart)
                        .size(80.dp)
                        .offset(y = -28.dp),
                )
                // The buttons need the response's id, nickname and follow flag, so they appear
                // only once a response exists.
                if (response != null) {
                    Row(
                        Modifier
                            .align(alignment = Alignment.TopEnd)
                            .padding(top = 17.dp),
                        horizontalArrangement = Arrangement.spacedBy(15.dp)
                    ) {
                        // For the owner this is the edit button; for anyone else a follow toggle
                        // that passes the inverse of the current isFollowed to followUser.
                        ProfileButton(
                            isMySelf = isMySelf,
                            isFollowed = response.isFollowed,
                            onFollowedChange = { followed -> model.followUser(followed) }
                        )
                        // Transfer is offered only on other users' profiles, and it passes their
                        // id and nickname to the popup.
                        if (!isMySelf) ButtonRow(
                            modifier = Modifier.debounceClickable(
                                onClick = { TransferPopup.show(context, response.id, response.nickname) }
                            ),
                            background = goldGradient.horizontalBrush(),
                        ) {
                            Text("转账")
                        }
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // weight with fill = false lets a long nickname shrink to one line without
                // claiming leftover space, so the creator badge stays beside it.
                Text(
                    text = nickname,
                    modifier = Modifier.weight(1f, fill = false),
                    fontWeight = FontWeight.Bold,
                    fontSize = 18.sp,
                    color = Color.White,
                    maxLines = 1
                )
                // 是否是创作者
                if (response != null && response.isCreator) Image(
                    painter = painterResource(id = R.drawable.profile_creator_ic),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .size(width = 16.dp, height = 17.dp)
                        .debounceClickable(
                            onClick = {
                                CreatorPopup.show(
                                    context,
                                    response.creatorNftId,
                                    response.creatorNftName
                                )
                            }
                        )
                )
            }
            // Only the owner can tap the signature to edit it.
            UserSignature(
                isMySelf = isMySelf,
                signature = signature,
                modifier = Modifier.padding(top = 10.dp, bottom = 20.dp)
            )
            // With a null response every count shows "-".
            BottomBar(response = response, isMySelf = isMySelf)
            Divider(Modifier.padding(top = 15.dp), color = Color.White.copy(alpha = 0.2f))
        }
    }
}

@Composable
private fun UserSignature(isMySelf: Boolean, signature: String, modifier: Modifier) {
    val context = LocalContext.current
    val interactionSource = remember { MutableInteractionSource() }
    // The same clickable modifier serves both branches below, so either the hint row or the plain
    // text opens SignatureActivity with the current signature, and only for the owner.
    val m = modifier.debounceClickable(interactionSource = interactionSource, enabled = isMySelf) {
        SignatureActivity.start(context, signature)
    }
    ProvideTextStyle(
        TextStyle(color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp)
    ) {
        // An owner with an empty signature sees a prompt with an edit icon; everyone else sees the
        // signature text, which for a visitor with no signature is an empty line.
        if (isMySelf && signature.isEmpty()) Row(m, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Text("点击这里可以添加个性签名～")
            Spacer(Modifier.width(5.dp))
            Image(
                painter = painterResource(id = R.drawable.profile_edit_ic),
                contentDescription = null,
                Modifier.size(16.dp)
            )
        } else Text(text = signature, modifier = m.fillMaxWidth())
    }
}

@Composable
private fun BottomBar(response: UserProfileResponse?, isMySelf: Boolean) {
    val context = LocalContext.current
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // The likes item passes no onClick and uses the no-op default; following opens
        // FollowActivity with false, fans with true.
        BottomBarItem(isMySelf = isMySelf, label = "获赞", count = response?.totalLikes)
        BottomBarItem(isMySelf = isMySelf, label = "关注", count = response?.followNum) { FollowActivity.start(context, false) }
        BottomBarItem(isMySelf = isMySelf, label = "粉丝", count = response?.fansNum) { FollowActivity.start(context, true) }
    }
}

@Composable
private fun BottomBarItem(isMySelf: Boolean, label: String, count: Int?, onClick: () -> Unit = {}) {
    // Each item is clickable only for the owner, so visitors cannot open the follow lists from
    // here.
    Row(
        modifier = Modifier.debounceClickable(
            interactionSource = remember { MutableInteractionSource() },
            enabled = isMySelf,
            onClick = onClick
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null count shows "-"; any other value is formatted through AppRules.Str.toNumberStr.
        Text(count?.let { AppRules.Str.toNumberStr(it) } ?: "-", fontWeight = FontWeight.Bold, fontSize = 16.sp, color = Color.White)
        Text(
            text = label,
            modifier = Modifier.padding(start = 5.dp, end = 20.dp),
            color = Color.White.copy(alpha = 0.5f),
            fontSize = 12.sp
        )
    }
}

@Composable
private fun ProfileButton(isMySelf: Boolean, isFollowed: Boolean, modifier: Modifier = Modifier, onFollowedChange: (follow: Boolean) -> Unit) {
    val context = LocalContext.current
    // The click handler is appended to the caller's modifier: the owner opens EditProfileActivity,
    // anyone else toggles the follow state.
    if (isMySelf) EditProfileButton(modifier.debounceClickable(onClick = { EditProfileActivity.start(context) }))
    else FollowButton(
        isFollowed,
        modifier.debounceClickable(onClick = { onFollowedChange(!isFollowed) })
    )
}

@Composable
private fun EditProfileButton(modifier: Modifier) = ButtonRow(
    modifier = modifier,
    background = primaryBrush
) { Text("编辑资料") }

/**
 * Not followed: an add icon and black "关注" text on the primary brush. Followed: white "已关注" text
 * on the dark brush, with no icon.
 */
@Composable
private fun FollowButton(isFollowed: Boolean, modifier: Modifier) = ButtonRow(
    modifier = modifier,
    background = if (isFollowed) secondaryBrush else primaryBrush
) {
    if (!isFollowed) Icon(R.drawable.common_add_black_small_ic)
    Text(
        text = if (isFollowed) "已关注" else "关注",
        color = if (isFollowed) Color.White else Color.Black
    )
}

/**
 * scale is a draw-time transform, so the button is drawn at 80% of its size but keeps its full
 * layout size. The click runs the caller's onClick as given, without computing a toggled value.
 */
@Composable
fun TopBarFollowButton(isFollowed: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    FollowButton(
        isFollowed,
        modifier.scale(0.8f).debounceClickable(onClick = onClick)
    )
}

/**
 * 互关按钮
 */
@Composable
fun MutualFollowButton(
    isFollowed: Boolean,
    isMutualFollowed: Boolean,
    modifier: Modifier = Modifier,
    onFollowedChange: (follow: Boolean) -> Unit
) {
    // One click modifier serves both branches, and in either one a tap passes the inverse of
    // isFollowed to the caller.
    val m = modifier.debounceClickable(
        onClick = { onFollowedChange(!isFollowed) }
    )
    // The mutual-follow state takes priority over isFollowed and shows a fixed "双向关注" label on the
    // dark brush.
    if (isMutualFollowed) ButtonRow(
        modifier = m,
        background = secondaryBrush,
    ) {
        Text("双向关注")
    } else FollowButton(
        isFollowed = isFollowed,
        modifier = m,
    )
}

@Composable
private fun ButtonRow(modifier: Modifier, background: Brush, content: @Composable RowScope.() -> Unit) = ProvideTextStyle(
    TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )
) {
    // The background is drawn before the padding, so the 10dp horizontal padding sits inside the
    // fill. The minimum 60×25dp keeps short labels from making a tiny button, and the children are
    // spaced 5dp apart and centred. Text inside inherits the bold 12sp style unless a child sets
    // its own, as FollowButton does for colour.
    Row(
        modifier
            .defaultMinSize(minWidth = 60.dp, minHeight = 25.dp)
            .background(background)
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}

/**
 * Passing null as the content description marks the image as decorative, so accessibility services
 * skip it.
 */
@Composable
internal fun Icon(@DrawableRes id: Int, modifier: Modifier = Modifier) =
    Image(painterResource(id), null, modifier)
