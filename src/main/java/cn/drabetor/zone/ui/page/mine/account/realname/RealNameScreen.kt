/*
 * Renders the real-name verification screen from two state streams on RealNameViewModel: info, the
 * current verification record, and verify, the submission. While info is loading a spinner shows.
 * On success the verified card shows the avatar, name and ID number. An error with code 2002 means
 * the user is not yet verified, so the input form is shown; any other error shows a retry view.
 * The form writes vm.name and vm.idCard, and its button calls vm.verify.refresh(). A successful
 * verify asks the app-scoped MineViewModel to refresh the current user info.
 */
package cn.drabetor.zone.ui.page.mine.account.realname

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.drabetor.common.core.AppRules
import cn.drabetor.common.core.getAppVMStoreOwner
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.common.widget.compose.Loading
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush
import cn.drabetor.zone.ui.ext.toImageRequest
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.mine.MineViewModel
import coil.compose.AsyncImage

/**
 * 实名认证页面
 */
@Composable
fun RealNameScreen(
    vm: RealNameViewModel = viewModel(),
    mineVM: MineViewModel = viewModel(LocalContext.current.getAppVMStoreOwner())
) {
    // The context is used only to finish the hosting Activity from the back icon; if it is not an
    // Activity, the safe cast yields null and the click does nothing.
    val context = LocalContext.current
    // collectAsState makes the UI recompose on every emission, and the two LaunchedEffects below
    // are keyed on these values, so they rerun only when a stream emits a different state.
    val info = vm.info.collectAsState()
    val verify = vm.verify.collectAsState()

    // 实名信息获取失败时提示（未认证除外）
    LaunchedEffect(info.value) {
        val info = info.value
        // Code 2002 is excluded because that error is rendered as the input form rather than
        // reported; every other error toasts once each time info changes to it.
        if (info is StateData.Error && info.exception.code != 2002) {
            info.exception.toast()
        }
    }

    // 实名认证提交
    LaunchedEffect(verify.value) {
        // Success and Error are checked separately, so a Loading or any other state runs neither
        // branch.
        val verify = verify.value
        // On success the cached user info is refreshed here; the view model reloads vm.info
        // itself, so the verified content replaces the form.
        if (verify is StateData.Success) {
            // 刷新用户信息
            mineVM.refreshCurrentUserInfo()
        }
        if (verify is StateData.Error) verify.exception.toast()
    }
    // The dialog is composed only while verify is Loading; its callback calls vm.verify.cancel(),
    // the one place here that stops a pending submission.
    if (verify.value is StateData.Loading) LoadingDialog {
        vm.verify.cancel()
    }


    // systemBarsPadding keeps the top bar and content clear of the status and navigation bars.
    Column(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
        TopBar(
            startIconResId = R.drawable.common_back_ic, title = "实名认证",
            startOnClick = { (context as? Activity)?.finish() }
        )
        // weight(1f) gives the body all the height left below the TopBar, so the fillMaxSize
        // Loading and Empty views fill that area and not the whole screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(
                    horizontal = dimensionResource(R.dimen.activity_horizontal_margin),
                    vertical = dimensionResource(R.dimen.activity_vertical_margin)
                )
        ) {
            // The three checks are on one state value and exclude each other; any other StateData
            // value leaves the body empty.
            info.value.let { info ->
                if (info is StateData.Loading) Loading(modifier = Modifier.fillMaxSize())
                // A Success whose data is null also renders nothing.
                if (info is StateData.Success) info.data?.let { res ->
                    VerifiedContent(avatarUrl = res.avatar, realName = res.name, idCard = res.idCardNumber)
                }
                if (info is StateData.Error) {
                    // This 2002 test must stay in step with the one in the first LaunchedEffect,
                    // or the not-verified case would both toast and show the form.
                    if (info.exception.code == 2002)
                        // The field text lives in the view model, so it survives recomposition;
                        // each callback writes the filtered value back, and that value flows in
                        // again as realName and idCard.
                        NotVerifiedContent(
                            realName = vm.name,
                            idCard = vm.idCard,
                            onRealNameChange = { name -> vm.name = name },
                            onIdCardChange = { idCard -> vm.idCard = idCard },
                            onClickVerify = {
                                vm.verify.refresh()
                            })
                    else Empty(
                        exception = info.exception,
                        modifier = Modifier.fillMaxSize(),
                        onClick = { vm.info.refresh() })
                }
            }
        }
    }
}

@Preview
@Composable
fun VerifiedContentPreview() {
    // Empty strings make VerifiedContent fall back to the default avatar drawable.
    VerifiedContent(avatarUrl = "", realName = "", idCard = "")
}

/**
 * 实名认证页
 *  - 已认证部分
 */
@Composable
private fun VerifiedContent(
    avatarUrl: String,
    realName: String,
    idCard: String
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(45.dp))
        Image(
            painter = painterResource(R.drawable.common_state_done_img),
            modifier = Modifier.size(55.dp),
            contentDescription = null
        )
        Text(
            text = "已成功认证",
            fontSize = 18.sp,
            color = Color.White,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = 20.dp, bottom = 73.dp)
        )
        // The card has a fixed 145dp height; the security image is pinned to its top-end corner,
        // and the avatar row is centred vertically inside it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(145.dp)
                .background(Color(0xFF262829))
        ) {
            // 右侧安全图标
            Image(
                modifier = Modifier
                    .size(125.dp, 21.dp)
                    .align(Alignment.TopEnd),
                painter = painterResource(id = R.drawable.mine_account_real_name_security_img),
                contentDescription = null,

                )
            Row(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .align(Alignment.CenterStart),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Coil gets a request only for a non-blank URL; "" or "   " loads the bundled
                // default avatar instead.
                AsyncImage(
                    model = if (avatarUrl.isNotBlank()) avatarUrl.toImageRequest()
                    else R.drawable.common_avatar_default_ic,
                    modifier = Modifier.size(90.dp),
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.width(20.dp))
                // weight(1f) lets the text column take the row width left after the 90dp avatar
                // and 20dp spacer.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = "姓名",
                        color = Color.White.copy(0.5f),
                        fontSize = 12.sp
                    )
                    Text(
                        text = realName,
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "身份证号",
                        color = Color.White.copy(0.5f),
                        fontSize = 12.sp
                    )
                    Text(
                        text = idCard,
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun NotVerifiedContentPreview() {
    NotVerifiedContent(
        realName = "",
        idCard = "",
        onRealNameChange = {},
        onIdCardChange = {},
        onClickVerify = {}
    )
}

/**
 * 实名认证页
 *  - 未认证部分
 */
@Composable
private fun NotVerifiedContent(
    realName: String,
    idCard: String,
    onRealNameChange: (String) -> Unit,
    onIdCardChange: (String) -> Unit,
    onClickVerify: () -> Unit
) {
    // Stateless form: the values come in as parameters and every change goes out through the
    // callbacks, so the caller owns the state.
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            text = "认证信息将用于账号认证、购买藏品、转赠藏品等，可以与多个账号认证绑定，我们会对您的信息严格保密。",
            modifier = Modifier.fillMaxWidth(),
            color = Color.White.copy(0.5f),
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier.height(40.dp))
        // Every edit passes through AppRules.User.filterRealName before it reaches
        // onRealNameChange, so the stored name only ever holds filtered text.
        CustomTextField(
            title = "请输入您的真实姓名",
            value = realName,
            onValueChange = { onRealNameChange(AppRules.User.filterRealName(it).toString()) },
            keyboardOptions = KeyboardOptions.Default.copy(
                imeAction = ImeAction.Next
            )
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The ID field follows the same pattern with filterIDCard; both fields use ImeAction.Next,
        // and no keyboardActions are supplied.
        CustomTextField(
            title = "请输入您的身份证号",
            value = idCard,
            onValueChange = { onIdCardChange(AppRules.User.filterIDCard(it).toString()) },
            keyboardOptions = KeyboardOptions.Default.copy(
                imeAction = ImeAction.Next
            )
        )
        Spacer(modifier = Modifier.height(175.dp))
        // This is recomputed on each recomposition from the current values; the button is enabled
        // only when both the name and the ID number pass their AppRules checks.
        val enable = AppRules.User.isRealName(realName) && AppRules.User.isIDCard(idCard)
        // onClickVerify is passed through unchanged; the enabled flag above is the only check
        // before a submission.
        LargeTextZoneButton(
            text = "开始认证",
            modifier = Modifier.fillMaxWidth(),
            enabled = enable,
            onClick = onClickVerify,
        )
        Text(
            text = "信息安全保障中，以上信息仅用于身份认证",
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp),
            color = Color.White.copy(0.5f),
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * 自定义文本输入框
 */
@Composable
private fun CustomTextField(
    title: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default
) {
    // Single-line BasicTextField whose decorationBox draws a titled 83dp surface box, with the
    // editable text placed under the title.
    BasicTextField(value = value,
        onValueChange = onValueChange,
        modifier = modifier.padding(vertical = 10.dp),
        textStyle = TextStyle(
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        ),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        cursorBrush = zoneTextFieldCursorBrush,
        decorationBox = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(83.dp)
                    .background(MaterialTheme.colors.surface)
                    .padding(15.dp)
            ) {
                Text(
                    text = title,
                    color = Color.White.copy(0.5f),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                // it() is the inner text field supplied by BasicTextField; the decoration must
                // call it to place the editable text, and here it sits below the title label.
                it()
            }
        })
}
