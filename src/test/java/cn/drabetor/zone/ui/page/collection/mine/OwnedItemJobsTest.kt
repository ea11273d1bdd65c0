package cn.drabetor.zone.ui.page.collection.mine

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import backend.Db
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.core.repository.CollectionRepository
import cn.drabetor.zone.find
import cn.drabetor.zone.nextStarted
import cn.drabetor.zone.ui.page.collection.info.ProductBasicInfoActivity
import cn.drabetor.zone.ui.page.collection.mine.blockchain.BlockchainInfoActivity
import cn.drabetor.zone.ui.page.collection.mine.model.ModelDetailActivity
import cn.drabetor.zone.ui.page.mine.transfer.TransferRecordActivity
import cn.drabetor.zone.frames
import cn.drabetor.zone.waitForText
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.UtilsTransActivity
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

/** My collection item, opening my blind boxes, gifting blind boxes and my transfer records. */
@RunWith(RobolectricTestRunner::class)
class OwnedItemJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        TestBackend.start(login = true)
    }

    @After
    fun tearDown() = TestBackend.stop()

    private fun <T> server(call: suspend () -> StateData<T>): T = (runBlocking { call() } as StateData.Success).data

    private fun toast() = ShadowToast.getLatestToast()?.view?.let { find(it, TextView::class.java) }?.text?.toString()

    /** The detail page of owned item [id], from the intent the showroom sends for it. */
    private fun open(id: Long): ActivityScenario<Activity> {
        val item = server { CollectionRepository.listMyCollectionList(null, 1, 20, true, true) }.records.first { it.id == id }
        return ActivityScenario.launch(ShowcaseDetailContracts().createIntent(ApplicationProvider.getApplicationContext(), item))
    }

    @Test
    fun myCollectionItemShowsItsDetailSharesAndOpensItsChainRecords() {
        open(1001).use { screen ->
            compose.waitForText("收藏时间")
            compose.onNodeWithText("星河旅人").assertExists()
            compose.onNodeWithText("藏品").performClick()
            screen.onActivity { nextStarted(it, BlockchainInfoActivity::class.java) }
            // the image lies in the bucket: 下载 saves it to the album
            val png = ByteArrayOutputStream().also {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
            }.toByteArray()
            TestBackend.db { Db.objects["seed/p101.png"] = "image/png" to png }
            compose.onNodeWithText("下载").performClick()
            TestBackend.waitFor { toast() == "保存成功！" }
            assertEquals("保存成功！", toast())
            compose.onNodeWithText("分享").performClick()
            compose.waitForText("朋友圈")
        }
    }

    @Test
    fun a3dItemOpensItsModelScreen() {
        TestBackend.login("13800000003")
        lateinit var model: Intent
        open(1014).use { screen ->
            compose.waitForText("收藏时间")
            // the top bar's last icon
            compose.onAllNodes(hasClickAction()).onLast().performClick()
            screen.onActivity { model = nextStarted(it, ModelDetailActivity::class.java) }
        }
        assertEquals("http://zone.oss.example/seed/p103.glb", model.getStringExtra("url"))
        // the model screen asks for storage first: utilcode's permission page opens
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        ActivityScenario.launch<Activity>(model).use {
            TestBackend.waitFor { app.peekNextStartedActivity() != null }
            assertTrue(app.nextStartedActivity.component!!.className.startsWith(UtilsTransActivity::class.java.name))
        }
        // granted (read with write, as a device grants the manifest's install-time permissions), it downloads
        // the model from the bucket and goes on to the viewer
        val bytes = "glTF".toByteArray()
        TestBackend.db { Db.objects["seed/p103.glb"] = "model/gltf-binary" to bytes }
        app.grantPermissions(
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val glb = File(ZoneConst.modelFileDir, EncryptUtils.encryptMD5ToString(model.getStringExtra("url")) + ".glb")
        ActivityScenario.launch<Activity>(model).use {
            // the viewer posts a frame on every frame: Robolectric's choreographer, which runs a posted frame at once,
            // would never idle; paused, it runs frames as the clock goes
            ShadowChoreographer.setPaused(true)
            compose.frames(10_000) {
                glb.exists() && compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).fetchSemanticsNodes().isEmpty()
            }
        }
        assertArrayEquals(bytes, glb.readBytes())
    }

    @Test
    fun openOneBlindBoxThenTheRest() {
        open(1006).use { screen ->
            compose.waitForText("星海盲盒")
            compose.onNodeWithText("一个").performClick()
            compose.waitForText("恭喜您成功开启 1 个盲盒，获得以下藏品")
            // the result card opens the collection drawn from the box
            compose.onAllNodes(isRoot()).onLast().onChildren().filter(hasClickAction())[0].performClick()
            screen.onActivity { assertTrue(nextStarted(it, ProductBasicInfoActivity::class.java).getLongExtra("productId", 0) in setOf(110L, 111L)) }
            compose.onNodeWithText("确定").performClick()
            compose.frames { compose.onAllNodesWithText("确定").fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText("全部").performClick()
            compose.waitForText("恭喜您成功开启 1 个盲盒，获得以下藏品")
            // no box is left: closing the result closes the page
            compose.onNodeWithText("确定").performClick()
            TestBackend.waitFor { screen.state == Lifecycle.State.DESTROYED }
        }
        val mine = server { CollectionRepository.listMyCollectionList(null, 1, 20, true, true) }.records
        assertEquals(0, mine.count { it.isBlindBox })
        assertEquals(2, mine.count { it.name.startsWith("星海·") })
    }

    @Test
    fun giftABlindBoxToAnotherUser() {
        open(1006).use {
            compose.waitForText("星海盲盒")
            compose.onNodeWithText("转赠").performClick()
            compose.waitForText("转赠加密盒子")
            compose.waitForText("剩余数量：2")
            compose.onNodeWithText("受赠人ID码：").performTextInput("2")
            compose.onNodeWithText("受赠人昵称：").performClick()
            compose.waitForText("青木")
            compose.onNodeWithText("转赠数量：").performTextInput("1")
            compose.onNodeWithText("确认").performClick()
            compose.waitUntil(5000) { server { CollectionRepository.getBlindBoxMaxTransferNumber(201) } == 1 }
        }
    }

    @Test
    fun transferRecordsListWhatWasGivenAndReceived() {
        server { CollectionRepository.transferCollection(101, 2, "青木", 1001) }
        TestBackend.launch { TransferRecordActivity.start(it) }.use { screen ->
            compose.waitForText("青木")
            compose.onNodeWithText("受赠者昵称：").assertExists()
            screen.onActivity { find(it.window.decorView, ViewPager2::class.java)!!.currentItem = 1 }
            compose.waitForText("Moss")
            compose.onNodeWithText("赠与者昵称：").assertExists()
        }
    }
}
