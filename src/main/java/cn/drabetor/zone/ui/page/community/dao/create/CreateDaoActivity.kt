/*
 * Hosts the DAO creation screen inside the app theme and gates entry to it, so that only a
 * logged-in user reaches it while anyone else is sent to the login page.
 */
package cn.drabetor.zone.ui.page.community.dao.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.login.LoginActivity

/**
 * 创建DAO
 */
class CreateDaoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ZoneTheme {
                CreateDaoScreen()
            }
        }
    }

    companion object {
        //        启动DAO创建流程
        @JvmStatic
        fun start(context: Context) {
            // The login state is read once when start runs and is not observed afterwards.
            if (LoginManager.isLogin().value) {
                context.startActivity(Intent(context, CreateDaoActivity::class.java))
            } else {
                LoginActivity.start(context)
            }
        }
    }
}
