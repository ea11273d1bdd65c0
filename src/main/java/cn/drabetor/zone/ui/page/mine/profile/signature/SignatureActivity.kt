/*
 * Opens the signature screen only for logged-in users and sends others to login instead. The
 * caller's signature travels as an intent extra, goes into the view model in onCreate, and the
 * Compose screen renders from that view model.
 */
package cn.drabetor.zone.ui.page.mine.profile.signature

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
 * 个性签名页
 */
class SignatureActivity : AppCompatActivity() {

    companion object {
        /**
         * The same extra key is used to write the signature in start and read it in onCreate.
         */
        private const val SignatureKey = "signature"

        /**
         * 启动
         */
        @JvmStatic
        fun start(context: Context, signature: String) {
            // Reads the login state's current value once, at call time.
            if (LoginManager.isLogin().value) {
                context.startActivity(Intent(context, SignatureActivity::class.java)
                    .putExtra(SignatureKey, signature))
            } else {
                LoginActivity.start(context)
            }
        }
    }

    private val viewModel: SignatureViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved edits win over the extra; a missing extra becomes an empty signature rather than null.
        viewModel.signature = savedInstanceState?.getString(SignatureKey)
            ?: intent.getStringExtra(SignatureKey) ?: ""

        setContent {
            ZoneTheme {
                SignatureScreen(viewModel)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(SignatureKey, viewModel.signature)
    }
}
