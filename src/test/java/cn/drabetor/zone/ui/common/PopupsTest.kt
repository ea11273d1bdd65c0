package cn.drabetor.zone.ui.common

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.StateData
import cn.drabetor.common.share.ShareTarget
import cn.drabetor.zone.ui.common.popup.BaseSharePopup
import cn.drabetor.zone.ui.common.popup.LoadingPopup
import cn.drabetor.zone.ui.common.popup.TextConfirmPopup
import cn.drabetor.zone.ui.common.popup.oneshot
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.ext.buildAndShow
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PopupsTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun sharePopupOffersTheGenericTargetsAndSharesThePickedOne() {
        val shared = mutableListOf<ShareTarget>()
        compose.setContent {}
        compose.runOnUiThread {
            val popup = object : BaseSharePopup(compose.activity) {
                @Composable
                override fun CenterContent() = Text("分享卡片")

                override fun share(bitmap: Bitmap, target: ShareTarget) {
                    shared += target
                }
            }
            XPopup.Builder(compose.activity).isViewMode(true).asCustom(popup).show()
        }
        listOf("微信好友", "朋友圈", "QQ空间", "QQ", "保存图片").forEach { compose.onNodeWithText(it).assertExists() }
        compose.onNodeWithText("Telegram").assertDoesNotExist()
        compose.onNodeWithText("QQ空间").performClick()
        assertEquals(listOf(ShareTarget.QZone), shared)
    }

    @Test
    fun oneshotHandsOnTheResultAndClosesItsLoadingPopup() {
        var success: Int? = null
        var error: AppException? = null
        compose.runOnUiThread {
            compose.activity.oneshot<Int>(onSuccess = { success = it }) { StateData.Success(7) }
            compose.activity.oneshot<Int>(onError = { error = it }) { StateData.Error(AppException(message = "网络异常")) }
        }
        idle()
        assertEquals(7, success)
        assertEquals("网络异常", error?.message)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun textConfirmPopupHandsItselfToTheButtonPressed() {
        val pressed = mutableListOf<String>()
        compose.setContent {}
        compose.runOnUiThread {
            TextConfirmPopup.show(compose.activity, "是否删除该主题？", 1,
                onDismissClick = { pressed += "取消"; it.dismiss() },
                onConfirmClick = { pressed += "确认"; it.dismiss() })
        }
        compose.onNodeWithText("是否删除该主题？").assertExists()
        compose.onNodeWithText("确认").performClick()
        idle()
        assertEquals(listOf("确认"), pressed)
        compose.onNodeWithText("是否删除该主题？").assertDoesNotExist()
    }

    @Test
    fun aPopupBuiltBeforeShowsAgainAfterItsDismiss() {
        compose.setContent {}
        lateinit var popup: LoadingPopup
        compose.runOnUiThread { popup = LoadingPopup(compose.activity).buildAndShow { isViewMode(true) } }
        idle()
        compose.runOnUiThread { popup.dismiss() }
        idle()
        compose.runOnUiThread { popup.buildAndShow() }
        idle()
        assertTrue(popup.parent != null)
    }

    @Test
    fun stateContainerShowsTheResultOrTheErrorWithItsRetry() {
        var state by mutableStateOf<StateData<String?>>(StateData.Error(AppException(message = "网络异常")))
        var retries = 0
        compose.setContent {
            StateContainer(state, retry = { retries++ }) { Text(it) }
        }
        compose.onNodeWithText("网络异常").assertExists()
        compose.onNodeWithText("重新加载").performClick()
        assertEquals(1, retries)
        state = StateData.Success("藏品")
        compose.onNodeWithText("藏品").assertExists()
        compose.onNodeWithText("网络异常").assertDoesNotExist()
    }
}
