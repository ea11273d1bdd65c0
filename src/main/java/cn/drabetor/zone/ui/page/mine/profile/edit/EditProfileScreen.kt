/*
 * Lets the user change their avatar and nickname. The current profile comes from a MineViewModel
 * taken from the store owner that getAppVMStoreOwner returns, not from the screen's own owner.
 * Changes are written through EditProfileViewModel. The nickname is edited in local state that is
 * seeded once from the profile and filtered on every keystroke, and it is sent only when the
 * confirm button is pressed. Tapping the avatar starts takeAvatar and passes its result to
 * updateAvatar. The back icon finishes the hosting Activity.
 */
package cn.drabetor.zone.ui.page.mine.profile.edit

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.drabetor.common.core.AppRules
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.core.getAppVMStoreOwner
import cn.drabetor.common.thirdparty.takeAvatar
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.glowSansSCFontFamily
import cn.drabetor.zone.ui.common.widget.compose.Avatar
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.common.widget.compose.ZoneDivider
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush
import cn.drabetor.zone.ui.page.mine.MineViewModel

@Composable
fun EditProfileScreen(
    profileVM: EditProfileViewModel = viewModel(),
    mineVM: MineViewModel = viewModel<MineViewModel>(viewModelStoreOwner = LocalContext.current.getAppVMStoreOwner())
) {
    val context = LocalContext.current

    // collectAsState recomposes the screen whenever the profile state emits, so the avatar URL is
    // re-read and a new avatar appears once the state changes.
    val userState = mineVM.state.collectAsState()
    val userAvatar = userState.value.avatarUrl
    // remember has no key, so the field is seeded only on first composition and later profile
    // updates never overwrite what the user has typed. The cursor starts after the last character:
    // "abc" gives TextRange(3, 3).
    val nickname = remember {
        userState.value.nickname.let {
            mutableStateOf(TextFieldValue(text = it, selection = TextRange(it.length, it.length)))
        }
    }

    // systemBarsPadding keeps the top bar and content clear of the status and navigation bars.
    Column(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
        TopBar(
            startIconResId = R.drawable.common_back_ic,
            title = "编辑资料",
            startOnClick = { (context as? Activity)?.finish() }
        )
        Box(
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 50.dp, bottom = 90.dp).size(72.dp)
        ) {
            Avatar(
                userAvatar,
                0L,
                modifier = Modifier.fillMaxSize()
                    .debounceClickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // The picked avatar goes straight to the view model, and nothing on this
                        // screen confirms it. The displayed image changes only if the profile
                        // state later emits a new avatarUrl.
                        context.takeAvatar {
                            profileVM.updateAvatar(it)
                        }
                    }
            )
            // The camera badge sits in the avatar Box's bottom-right corner and draws over the
            // avatar.
            Image(painter = painterResource(R.drawable.main_mine_profile_avatar_take_ic),
                contentDescription = null,
                modifier = Modifier.align(Alignment.BottomEnd).size(25.dp))
        }
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp)) {

            BasicTextField(
                value = nickname.value,
                onValueChange = {
                    nickname.value = it.copy(text = AppRules.User.filterNickname(it.text).toString())
                },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                textStyle = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontFamily = glowSansSCFontFamily
                ),
                cursorBrush = zoneTextFieldCursorBrush,
                decorationBox = {
                    Row(modifier = Modifier.height(44.dp), verticalAlignment = Alignment.CenterVertically) {
                        Box(modifier = Modifier.weight(1f)) {
                            // The hint is shown only while the text is empty. It shares the Box
                            // with the inner field, so the field draws on top of it.
                            if (nickname.value.text.isEmpty()) {
                                Text(
                                    stringResource(R.string.mine_profile_username_hint),
                                    fontSize = 16.sp,
                                    fontFamily = glowSansSCFontFamily,
                                    color = Color.White.copy(alpha = 0.60f)
                                )
                            }
                            // This is the inner text field supplied by BasicTextField, and the
                            // editable text shows only because it is called here.
                            it()
                        }
                        Image(painter = painterResource(R.drawable.main_mine_profile_edit_ic),
                            contentDescription = null,
                            modifier = Modifier.padding(end = 5.dp))
                    }
                },
            )
            ZoneDivider()

            Spacer(modifier = Modifier.height(175.dp))
            LargeTextZoneButton(
                text = "确定",
                modifier = Modifier.fillMaxWidth(),
                enabled = nickname.value.text.isNotBlank(),
                onClick = {
                    profileVM.updateNickname(nickname.value.text)
                }
            )
        }
    }

}
