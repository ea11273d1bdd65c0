/*
 * Builds the "mine" tab as Compose UI: a square background image with a scrollable column of the
 * user header and menu entries on top, and a top bar drawn over both. MineScreen reads
 * unread-message counts from MineViewModel.state and gates some entries on audit mode. MineTopBar
 * and UserInfo each collect LoginManager flows themselves, so they recompose on login changes
 * without MineScreen passing state down. Every menu entry, header click and top-bar button only
 * starts an activity or shows a popup with the composition's Context.
 */
package cn.drabetor.zone.ui.page.mine

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.core.util.isHuaweiChannel
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.buttonBrush
import cn.drabetor.zone.ui.common.widget.compose.Avatar
import cn.drabetor.zone.ui.common.widget.compose.TopBarBox
import cn.drabetor.zone.ui.page.home.TopBarSlogan
import cn.drabetor.zone.ui.page.login.LoginActivity
import cn.drabetor.zone.ui.page.community.post.draft.PostDraftsActivity
import cn.drabetor.zone.ui.page.mine.about.AboutActivity
import cn.drabetor.zone.ui.page.mine.account.AccountActivity
import cn.drabetor.zone.ui.page.mine.dialog.ContactUsPopup
import cn.drabetor.zone.ui.page.mine.dialog.ShareAppPopup
import cn.drabetor.zone.ui.page.mine.notice.NoticeActivity
import cn.drabetor.zone.ui.page.mine.order.OrderActivity
import cn.drabetor.zone.ui.page.mine.profile.ProfileActivity
import cn.drabetor.zone.ui.page.mine.redeem.RedeemGiftActivity
import cn.drabetor.zone.ui.page.mine.setting.SettingActivity
import cn.drabetor.zone.ui.page.mine.transfer.TransferRecordActivity
import cn.drabetor.zone.ui.page.mine.wallet.WalletActivity

/**
 * Root of the tab. Children of the Box are stacked in declaration order, so the image sits at the
 * back, the scrolling column over it and MineTopBar last on top.
 */
@Composable
fun MineScreen(mineVM: MineViewModel) {
    val context = LocalContext.current
    val uiState by mineVM.state.collectAsState()
    // remember has no keys, so the audit and channel check runs once when this composable enters
    // composition. A change to either while the screen stays shown is not picked up until it
    // leaves and re-enters.
    val isAuditWithNotHuawei = remember {
        ZoneConst.isAuditMode() && !isHuaweiChannel()
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Height equals width through aspectRatio(1f). It is a sibling of the scrolling Column,
        // not a child, so it stays fixed while the column scrolls over it.
        Image(
            painter = painterResource(R.drawable.collection_show_table_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
        )
        // verticalScroll comes before padding, so the 15.dp side padding is applied inside the
        // scrolled content rather than around the viewport.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 15.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // UserInfo reserves the status-bar inset plus the top-bar height itself, so the menu
            // starts below the overlaid MineTopBar even though the Box does not offset it.
            UserInfo()
            Menu(modifier = Modifier.fillMaxWidth()) {
                // When audit mode is on and the channel check is false, the wallet, order,
                // transfer and notice entries are left out, together with the share entry further
                // down. The other entries are always shown.
                if (!isAuditWithNotHuawei) {
                    MenuItem(
                        R.drawable.main_mine_wallet_ic,
                        stringResource(R.string.mine_wallet)
                    ) { WalletActivity.start(context) }
                    MenuItem(
                        R.drawable.main_mine_order_ic,
                        stringResource(R.string.mine_order)
                    ) { OrderActivity.start(context) }
                    MenuItem(
                        R.drawable.main_mine_transfer_ic,
                        stringResource(R.string.mine_transfer)
                    ) { TransferRecordActivity.start(context) }
                    // This is the only entry that receives a count. It is taken from the view
                    // model state, so it updates on each new emission of mineVM.state.
                    MenuItem(
                        R.drawable.main_mine_notice_ic,
                        stringResource(R.string.mine_notice),
                        msgCount = uiState.unreadMsgCount
                    ) { NoticeActivity.start(context) }
                }
                MenuItem(
                    R.drawable.main_mine_redeem_gift_ic,
                    stringResource(R.string.mine_redeem_gift)
                ) { RedeemGiftActivity.start(context) }
                // This label is a hard-coded literal, unlike the resource strings used for most
                // entries, so it is not localised through resources. The same holds for the share,
                // account and about entries.
                MenuItem(
                    R.drawable.main_mine_drafts_ic,
                    "草稿箱"
                ) { PostDraftsActivity.start(context) }
                if (!isAuditWithNotHuawei) {
                    MenuItem(
                        R.drawable.main_mine_share_ic,
                        "分享好友"
                    ) { ShareAppPopup.show(context) }
                }
                MenuItem(
                    R.drawable.main_mine_setting_ic,
                    stringResource(R.string.mine_setting)
                ) { SettingActivity.start(context) }
                MenuItem(
                    R.drawable.main_mine_account_ic,
                    "账号安全"
                ) { AccountActivity.start(context) }
                MenuItem(
                    R.drawable.main_mine_contact_us_ic,
                    stringResource(R.string.mine_contact_us)
                ) { ContactUsPopup.show(context) }
                MenuItem(R.drawable.main_mine_about_ic, "关于我们") { AboutActivity.start(context) }
            }
        }
        // It is placed after the Column so it draws above the scrolled content. It is also not
        // scrolled with it.
        MineTopBar()
    }
}

/**
 * Top bar with the slogan on the left and a fixed 80×25 dp gradient button at the end. The button
 * leads to the profile page or the login page.
 */
@Composable
private fun MineTopBar() {
    val context = LocalContext.current
    // Collected here so the button's destination follows the current login state.
    val isLogin by LoginManager.isLogin().collectAsState()
    TopBarBox(modifier = Modifier.statusBarsPadding()) {
        TopBarSlogan()
        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 20.dp)
                .size(80.dp, 25.dp)
                .background(buttonBrush)
                .debounceClickable {
                    // The branch is evaluated at click time from the latest collected value. A
                    // logged-out user goes to login and a logged-in user goes to the profile.
                    if (isLogin) ProfileActivity.start(context) else LoginActivity.start(context)
                },
            horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "我的主页",
                color = Color(0xFF010101),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            Image(
                painterResource(R.drawable.main_mine_arrow_ic),
                contentDescription = null,
                modifier = Modifier.size(6.dp, 12.dp)
            )
        }
    }
}

/**
 * Header that switches on the login state. Logged in, it shows the avatar, nickname, an optional
 * creator badge and the ID tag. Logged out, it shows a default avatar and a login prompt, and both
 * of these open LoginActivity.
 */
@Composable
private fun UserInfo() {
    val context = LocalContext.current
    val loginManagerState by LoginManager.state.collectAsState()
    // height(265.dp) follows the two paddings, so the header's total height is status-bar inset +
    // top_bar_height + 265dp. The content is centred only within the 265dp part.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(top = dimensionResource(R.dimen.top_bar_height))
            .height(265.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The when is used as a statement, so any state other than these two branches renders an
        // empty header of the same fixed height.
        when (loginManagerState) {
            is LoginManager.State.Login -> {
                // An explicit cast is needed because loginManagerState is a delegated property,
                // and the compiler cannot smart-cast it after the is check.
                val state = loginManagerState as LoginManager.State.Login
                Avatar(state.avatarUrl, 0L, Modifier.size(80.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = state.nickname,
                        modifier = Modifier.padding(top = 20.dp, bottom = 12.dp),
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The badge is only composed for creator accounts. Otherwise the Row holds
                    // just the nickname.
                    if (state.isCreator) {
                        Image(
                            painter = painterResource(R.drawable.profile_creator_ic),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 5.dp)
                                .size(16.dp, 17.dp)
                        )
                    }
                }
                // String.format uses the default locale, and %d requires uid to be an integer
                // type. For example, uid 1024 gives "ID：1024".
                Text(
                    text = String.format("ID：%d", state.uid),
                    modifier = Modifier
                        .clip(CutCornerShape(topEndPercent = 37))
                        .background(
                            Brush.horizontalGradient(
                                listOf(Color(0xFFF4D891), Color(0xFFFDF0B9))
                            )
                        )
                        .padding(horizontal = 10.dp),
                    color = Color.Black,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            is LoginManager.State.Logout -> {
                Image(
                    painter = painterResource(R.drawable.common_avatar_default_ic),
                    contentDescription = null,
                    modifier = Modifier
                        .size(80.dp)
                        .debounceClickable(interactionSource = remember { MutableInteractionSource() }) {
                            LoginActivity.start(context)
                        }
                )
                // This text is a second tap target for the same login action as the avatar above.
                Text(
                    text = "立即登录/注册",
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .debounceClickable(interactionSource = remember { MutableInteractionSource() }) {
                            LoginActivity.start(context)
                        },
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
