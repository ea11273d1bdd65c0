/*
 * A bottom sheet that lets a signed-in user open the drafts list or start one of two publishing
 * flows for a given daoId. The companion's show gates entry: users who are not logged in go to the
 * login screen, users who have not agreed to the community contract get CommunityContractPopup,
 * and only the rest get this popup, handed to XPopup. onCreate fills the inherited composeView
 * with a themed column: a tinted drafts link aligned to the end, then two full-width BlockButton
 * entries. Each tap dismisses the popup and starts its target activity through dismissWith.
 */
package cn.drabetor.zone.ui.page.community.post.publish

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.popup.BaseComposeBottomPopup
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.login.LoginActivity
import cn.drabetor.zone.ui.page.community.post.draft.PostDraftsActivity
import cn.drabetor.zone.ui.page.community.post.publish.post.PublishActivity
import cn.drabetor.zone.ui.page.community.post.publish.editor.EditorActivity
import cn.drabetor.zone.ui.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

/**
 * daoId is kept as a field because it is read later inside the click lambdas; it is 0 when show is
 * called without one.
 */
class PostPublishPopup(
    ctx: Context,
    private val daoId: Long
) : BaseComposeBottomPopup(ctx) {

    override fun onCreate() {
        composeView.setContent {
            ZoneTheme {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colors.surface)
                        .padding(15.dp, 12.dp, 15.dp, 15.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End,
                ) {
                    // Providing the colour once lets both the icon tint and the label read it from
                    // LocalContentColor.current. The scope closes after this Row, so the
                    // BlockButtons below use their own explicit colours.
                    CompositionLocalProvider(LocalContentColor provides Color(0xFF0CE796)) {
                        Row(
                            Modifier.debounceClickable {
                                // The activity start is handed to dismissWith instead of being
                                // called directly, so navigation is tied to the popup closing.
                                dismissWith {
                                    PostDraftsActivity.start(context)
                                }
                            },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painterResource(R.drawable.main_mine_drafts_ic), null,
                                Modifier.size(24.dp),
                                colorFilter = ColorFilter.tint(LocalContentColor.current)
                            )
                            Text(
                                "\u8349\u7a3f\u7bb1",
                                fontSize = 12.sp,
                                color = LocalContentColor.current
                            )
                        }
                    }
                    Spacer(Modifier.height(10.dp))
                    BlockButton(
                        R.drawable.community_publish_post_ic, AnnotatedString("\u53d1\u5e16\u5b50"),
                        "\u4e0d\u53d7\u9650\u7684\u5feb\u901f\u53d1\u5e03"
                    ) {
                        dismissWith {
                            // The same daoId that the popup was built with is forwarded, so the
                            // publish screen receives 0 when none was given.
                            PublishActivity.start(context, daoId)
                        }
                    }
                    Spacer(Modifier.height(20.dp))
                    BlockButton(
                        R.drawable.community_publish_write_ic, AnnotatedString("\u5199\u957f\u6587"),
                        "\u64b0\u5199\u6df1\u5ea6\u6587\u7ae0\uff0c\u521b\u4f5c\u6c38\u5b58\u94fe\u4e0a"
                    ) {
                        dismissWith {
                            EditorActivity.start(context, daoId)
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * For example, if isLogin is true but state is not State.Login, the safe cast gives null,
         * isUserAgreement is false, and the contract popup is shown instead.
         */
        fun show(ctx: Context, daoId: Long = 0) {
            if (LoginManager.isLogin.value) {
                // Comparing with true turns a null result, from a failed cast or a missing flag,
                // into false.
                val isUserAgreement = (LoginManager.state.value as? LoginManager.State.Login)?.isAgreeCommunityContract == true
                if (isUserAgreement) {
                    val view: BasePopupView = PostPublishPopup(ctx, daoId)
                    // Only set up and show a popup that has not been configured yet
                    if (view.popupInfo == null) {
                        // asCustom attaches the builder's settings to the view, so it must run
                        // before show. Because isDestroyOnDismiss is set, show builds a new
                        // instance on every call.
                        XPopup.Builder(view.context)
                            .isViewMode(true)
                            .isDestroyOnDismiss(true)
                            .asCustom(view)
                        view.show()
                    }
                } else {
                    CommunityContractPopup.show(ctx, daoId)
                }
            } else {
                // Not logged in: only the login screen opens, and this popup is not shown
                // afterwards by this code.
                LoginActivity.start(ctx)
            }
        }
    }
}

/**
 * 发布入口：左侧图标，右侧标题与说明，整块可点击
 */
@Composable
private fun BlockButton(iconRes: Int, title: AnnotatedString, subtitle: String, onClick: () -> Unit) {
    // The background comes before debounceClickable and the padding after it, so the shaded area
    // and the click target both include the 15.dp inset.
    Row(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.background)
            .debounceClickable(onClick = onClick)
            .padding(15.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Unlike the drafts icon, no tint is applied, so the drawable keeps its own colours.
        Image(painterResource(iconRes), null, Modifier.size(40.dp))
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(title, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(subtitle, color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp)
        }
    }
}
