/*
 * Shows the notice list page, but only to logged-in users: start sends everyone else to the login
 * page. onCreate draws NoticeScreen with the activity's view model, and onResume refreshes that
 * view model whenever the page comes back to the foreground.
 */
package cn.drabetor.zone.ui.page.mine.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.login.LoginActivity

/**
 * 通知列表页面
 */
class NoticeActivity : AppCompatActivity() {
    /** vm */
    internal val noticeVM: NoticeViewModel by viewModels()

    companion object {
        /**
         * 启动页面
         * @param context 上下文
         */
        @JvmStatic
        fun start(context: Context) {
            // Login state is read once, at call time; when false, only the login page opens.
            if (!LoginManager.isLogin().value) {
                LoginActivity.start(context)
                return
            }
            context.startActivity(Intent(context, NoticeActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ZoneTheme { NoticeScreen(noticeVM) } }
    }

    override fun onResume() {
        super.onResume()
        // This also runs right after onCreate, on first display.
        noticeVM.refresh()
    }
}
