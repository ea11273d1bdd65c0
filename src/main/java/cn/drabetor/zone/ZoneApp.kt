/*
 * Application entry point that sets up storage, networking, constants and the download framework.
 * It gives SmartRefreshLayout a default classic header and footer, and registers a global error
 * listener that sends the user to login on a 401.
 */
package cn.drabetor.zone

import cn.drabetor.common.core.BaseApplication
import cn.drabetor.common.data.AppException
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.core.domain.NetworkManager
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.page.login.LoginActivity
import com.arialyy.aria.core.Aria
import com.blankj.utilcode.util.ActivityUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV

class ZoneApp : BaseApplication() {
    override fun onCreate() {
        super.onCreate()

        MMKV.initialize(this)
        NetworkManager.init(this)
        ZoneConst.init(this)
        Aria.init(this) // 初始化下载框架
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        // On code 401, saved login info is cleared only if the user is logged in, but the login
        // screen opens from the top activity either way.
        AppException.registerGlobalAppExceptionListener {
            if (it.code == 401) {
                if (LoginManager.isLogin.value) {
                    LoginManager.clearLoginInfo(true)
                }
                LoginActivity.start(ActivityUtils.getTopActivity())
            }
        }
    }
}
