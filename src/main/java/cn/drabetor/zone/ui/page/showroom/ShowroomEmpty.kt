/*
 * Chooses the showroom placeholder in priority order: the login prompt first, then the no-data
 * message, then the error view. Login status is observed as Compose state, so the shown branch
 * updates when the user logs in or out. If the user is logged in, isNoData is false and exception
 * is null, nothing is drawn.
 */
package cn.drabetor.zone.ui.page.showroom

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import cn.drabetor.common.data.AppException
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.widget.compose.DefaultErrorEmpty
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.page.login.LoginActivity

@Composable
fun ShowroomEmpty(
    isNoData: Boolean = false,
    exception: AppException? = null,
    onClick: () -> Unit = {},
) {
    val context = LocalContext.current

    // collectAsState with no initial value means isLogin() returns a StateFlow, so its current
    // value is used at once.
    val logged by LoginManager.isLogin().collectAsState()
    if (!logged) {
        // Only this branch fills the whole size. Its button opens the login screen rather than
        // calling the caller's onClick.
        Empty(
            modifier = Modifier.fillMaxSize(),
            text = "先去登录吧",
            button = "立即登录",
            onClick = { LoginActivity.start(context) }
        )
    } else if (isNoData) {
        Empty(text = "连一个藏品都没有哦")
    } else if (exception != null) {
        // This is the only branch where the caller's onClick is used; it is passed to the error
        // view.
        DefaultErrorEmpty(exception, onClick = onClick)
    }
}
