/*
 * shows the post drafts list in a Compose screen, and sends users who are not logged in to the
 * login screen instead of opening it. The drafts use case is refreshed on every resume, so coming
 * back from another screen reloads the list.
 */
package cn.drabetor.zone.ui.page.community.post.draft

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.login.LoginActivity

class PostDraftsActivity : AppCompatActivity() {
    private val vm: PostDraftsViewModel by viewModels()

    companion object {
        @JvmStatic
        fun start(context: Context) {
            if (LoginManager.isLogin().value) {
                context.startActivity(Intent(context, PostDraftsActivity::class.java))
            } else {
                LoginActivity.start(context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ZoneTheme {
                PostDraftsScreen(vm)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume also follows onCreate, so this covers the first load too.
        vm.drafts.refresh()
    }
}
