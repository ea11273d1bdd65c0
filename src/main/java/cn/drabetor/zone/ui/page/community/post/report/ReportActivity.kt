/*
 * Hosts the post report screen. start checks login state, then either launches this activity with
 * the post id as an extra or opens the login page instead. onCreate puts the id into the view
 * model before composing ReportScreen in ZoneTheme, so the screen and the report task read it.
 */
package cn.drabetor.zone.ui.page.community.post.report

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.login.LoginActivity

import kotlin.jvm.JvmStatic

class ReportActivity : AppCompatActivity() {

    private val vm by viewModels<ReportViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra yields 0. viewModels keeps the model across recreation, so this
        // reassigns the same id each time.
        vm.postId = intent.getLongExtra(PostIdKey, 0)

        setContent {
            ZoneTheme {
                ReportScreen(vm = vm)
            }
        }
    }

    companion object {
        private const val PostIdKey = "pid"

        /**
         * 启动举报帖子页面
         *
         * 注意: 未登录时会跳转到登录页面
         */
        @JvmStatic
        fun start(context: Context, postId: Long) {
            if (LoginManager.isLogin.value) {
                val intent = Intent(context, ReportActivity::class.java)
                    .putExtra(PostIdKey, postId)
                context.startActivity(intent)
            } else {
                LoginActivity.start(context)
            }
        }
    }
}
