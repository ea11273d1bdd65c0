/*
 * Login and real-name gates built on LoginManager's login state. The jump helpers run a block or
 * open the login or real-name screen. The if helpers return the block's Intent or an Intent for
 * the missing step. The register helpers subscribe a LifecycleOwner to state changes.
 */
package cn.drabetor.zone.ui.ext

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.LoginManager.State
import cn.drabetor.zone.ui.page.login.LoginActivity
import cn.drabetor.zone.ui.page.mine.account.realname.RealNameActivity

/**
 * 检查登录后，执行某项任务
 */
fun Context.jumpToLoginOr(block: () -> Unit) {
    // The login flag is read once, when called; if logged out, the block is not run by this call.
    if (LoginManager.isLogin.value) block()
    else LoginActivity.start(this)
}

@Composable
fun jumpToLoginOr(block: () -> Unit) {
    val ctx = LocalContext.current
    if (LoginManager.isLogin.value) block()
    else LoginActivity.start(ctx)
}

/**
 * The block is called only when logged in, so it builds an Intent only then.
 */
fun Context.ifLogin(block: () -> Intent) = if (LoginManager.isLogin.value) block()
else LoginActivity.ScreenType.Welcome.toIntent(this)

/**
 * 检查是否登录且实名认证后，执行某项任务
 */
fun Context.jumpToVerifiedOr(block: () -> Unit) {
    // Any state other than Logout is taken as Login, and its isVerified flag picks between the
    // real-name screen and the block.
    when (val state = LoginManager.state.value) {
        is State.Logout -> LoginActivity.start(this)
        else -> if (!(state as State.Login).isVerified) RealNameActivity.start(this) else block()
    }
}

@Composable
fun jumpToVerifiedOr(block: () -> Unit) {

    val ctx = LocalContext.current
    when (val state = LoginManager.state.value) {
        is State.Logout -> LoginActivity.start(ctx)
        else -> if (!(state as State.Login).isVerified) RealNameActivity.start(ctx) else block()
    }

}

/**
 * Reads the separate isLogin and isVerified values rather than the state object, checking login
 * first.
 */
fun Context.ifVerified(block: () -> Intent): Intent = if (!LoginManager.isLogin.value) {
    LoginActivity.ScreenType.Welcome.toIntent(this)
} else if (!LoginManager.isVerified.value) {
    Intent(this, RealNameActivity::class.java)
} else block()

fun LifecycleOwner.registerOnLogin(block: (State.Login) -> Unit) {
    lifecycleScope.launchWhenCreated {
        // Collection is cancelled when the lifecycle falls below CREATED and restarts when it
        // reaches CREATED again.
        repeatOnLifecycle(Lifecycle.State.CREATED) {
            LoginManager.state.collect {
                if (it is State.Login) {
                    block(it)
                }
            }
        }
    }
}

fun LifecycleOwner.registerOnLogout(block: (State.Logout) -> Unit) {
    lifecycleScope.launchWhenCreated {
        repeatOnLifecycle(Lifecycle.State.CREATED) {
            LoginManager.state.collect {
                if (it is State.Logout) {
                    block(it)
                }
            }
        }
    }
}

fun LifecycleOwner.registerOnLoginStateChange(block: (State) -> Unit) {
    lifecycleScope.launchWhenCreated {
        repeatOnLifecycle(Lifecycle.State.CREATED) {
            // Triggered by isLogin emissions, but the block gets whatever state holds at that
            // moment.
            LoginManager.isLogin.collect {
                block(LoginManager.state.value)
            }
        }
    }
}
