/*
 * Opens the publish screen only for logged-in users and sends everyone else to login. On creation
 * the activity passes the launch id to its view model before setting the Compose content, so the
 * screen starts with that id.
 */
package cn.drabetor.zone.ui.page.community.post.publish.post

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
 * 发布页
 */
class PublishActivity : AppCompatActivity() {
    private val publishVM: PublishViewModel by viewModels()

    /**
     * 创建
     * @param savedInstanceState Bundle?
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields 0, which matches start's default daoId, so both cases reach
        // updateDaoId with 0.
        publishVM.updateDaoId(intent.getLongExtra(DaoIdKey, 0))
        setContent {
            ZoneTheme {
                PublishScreen(publishVM)
            }
        }
    }

    companion object {
        private const val DaoIdKey = "daoId"

        @JvmStatic
        fun start(context: Context, daoId: Long = 0) {
            // Login state is read once, at call time. When it is false, only the login screen
            // opens and the daoId is dropped.
            if (LoginManager.isLogin.value) {
                context.startActivity(
                    Intent(
                        context,
                        PublishActivity::class.java
                    ).putExtra(DaoIdKey, daoId)
                )
            } else {
                LoginActivity.start(context)
            }
        }
    }
}
