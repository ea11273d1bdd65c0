package cn.drabetor.zone.ui.page.mine.about

import android.content.Context
import cn.drabetor.common.thirdparty.BaseComposeCenterPopup
import com.lxj.xpopup.XPopup

/**
 * 切换环境 Popup。基于 XPopup + Jetpack Compose。
 */
class SwitchEnvironmentPopup(
    context: Context,
) : BaseComposeCenterPopup(context) {

    companion object {
        /**
         * Each call builds a fresh popup instance, and nothing here stops a second one showing
         * while one is open.
         */
        fun show(context: Context) {
            XPopup.Builder(context)
                .isViewMode(true)
                .asCustom(SwitchEnvironmentPopup(context))
                .show()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Content is set after super.onCreate, once the popup is being created, and uses the
        // themed lambda.
        composeView.setContent(
            content = SwitchEnvironmentPopupLambda_2,
        )
    }
}
