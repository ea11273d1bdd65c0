package cn.drabetor.zone.ui.common

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.core.data.response.app.AppVersionResponse
import cn.drabetor.zone.ui.common.popup.AppUpdatePopup
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DTaskWrapper
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.task.DownloadTask
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.Utils
import com.lxj.xpopup.XPopup
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppUpdatePopupTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val url = "http://update.example/zone.apk"

    private fun task(percent: Int) =
        DownloadTask.Builder(DTaskWrapper(DownloadEntity().apply { url = this@AppUpdatePopupTest.url; this.percent = percent })).build()

    @Test
    fun updateGoesFromTheOfferThroughTheDownloadToTheInstallPrompt() {
        val app = compose.activity.application
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Utils.init(app)
        MMKV.initialize(app)
        ZoneConst.init(app)
        Aria.init(app)
        compose.setContent {}
        lateinit var popup: AppUpdatePopup
        compose.runOnUiThread {
            popup = AppUpdatePopup(compose.activity, AppVersionResponse(1, 1, "修复已知问题", 1, url, "V2.0.0", -1, false))
            XPopup.Builder(compose.activity).isViewMode(true).asCustom(popup).show()
        }
        compose.onNodeWithText("修复已知问题").assertExists()
        compose.onNodeWithText("下载").performClick()
        compose.runOnUiThread { popup.onAriaTaskRunning(task(40)) }
        compose.onNodeWithText("40%").assertExists()
        // a failed download offers the download again
        compose.runOnUiThread { popup.onAriaTaskFail(task(40), null) }
        compose.onNodeWithText("下载").performClick()
        val apk = File(ZoneConst.updateApkDir, EncryptUtils.encryptMD5ToString(url) + ".apk").apply { writeBytes(ByteArray(16)) }
        compose.runOnUiThread { popup.onAriaTaskComplete(task(100)) }
        compose.onNodeWithText("立即安装").assertExists()
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        apk.delete()
    }

    @Test
    fun aForcedUpdateOffersNoWayOut() {
        compose.setContent {}
        compose.runOnUiThread {
            AppUpdatePopup.show(compose.activity, AppVersionResponse(1, 1, "修复已知问题", 2, url, "V2.0.0", -1, false))
        }
        compose.onNodeWithText("立即更新").assertExists()
        compose.onNodeWithText("取消").assertDoesNotExist()
    }
}
