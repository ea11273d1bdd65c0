/*
 * Shows the model detail screen for a URL passed through the launching intent, and closes itself
 * on logout. start puts the URL into the intent, onCreate reads it back and renders
 * ModelDetailScreen in the app theme, then collects LoginManager's state while the activity is
 * created.
 */
package cn.drabetor.zone.ui.page.collection.mine.model

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.theme.ZoneTheme

class ModelDetailActivity : AppCompatActivity() {

    companion object {

        /**
         * Both start and onCreate use this key, so the URL only arrives if they agree.
         */
        private const val UrlKey = "url"

        @JvmStatic
        fun start(context: Context, url: String) {
            val intent = Intent(context, ModelDetailActivity::class.java).putExtra(UrlKey, url)
            context.startActivity(intent)

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so the screen never gets a null URL.
        val url = intent.getStringExtra(UrlKey).orEmpty()

        setContent {
            ZoneTheme {
                ModelDetailScreen(url = url)
            }
        }

        lifecycleScope.launchWhenCreated {
            // Collection starts each time the lifecycle reaches CREATED and is cancelled when the
            // activity is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // 登出后退出该页面
                LoginManager.state.collect { state ->
                    when (state) {
                        is LoginManager.State.Logout -> {
                            // Any Logout state ends the activity; every other state is ignored.
                            finish()
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
