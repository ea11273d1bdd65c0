package cn.drabetor.zone.ui.page.community.dao

import android.app.Activity
import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import backend.Backend
import backend.Db
import backend.i
import backend.l
import backend.s
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.core.usecase.uploadImage
import cn.drabetor.zone.nextStarted
import cn.drabetor.zone.ui.page.community.CommunityRun
import cn.drabetor.zone.ui.page.community.dao.create.CreateDaoActivity
import cn.drabetor.zone.ui.page.community.dao.create.CreateDaoViewModel
import cn.drabetor.zone.ui.page.community.dao.detail.DaoDetailActivity
import cn.drabetor.zone.ui.page.community.dao.edit.DaoEditActivity
import cn.drabetor.zone.ui.page.community.dao.proposal.submit.ProposalSubmitActivity
import cn.drabetor.zone.ui.page.community.dao.review.submit.DaoReviewSubmitActivity
import cn.drabetor.zone.waitForText
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DaoJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var screen: ActivityScenario<Activity>? = null

    @Before
    fun setUp() {
        TestBackend.start(login = true)
    }

    // the screen goes away with its composition and the stand-in with its open connections, so
    // that no later test waits on them
    @After
    fun tearDown() {
        screen?.close()
        TestBackend.stop()
    }

    private fun <T> server(call: suspend () -> StateData<T>): T? =
        (runBlocking { call() } as? StateData.Success)?.data

    @Test
    fun ownerEditsTheDaoDescription() {
        screen = TestBackend.launch { DaoEditActivity.start(it, 701) }
        compose.waitForText("星河系列藏家的聚集地。")
        compose.onNodeWithText("去修改").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("每周一次线上聚会。")
        compose.onNodeWithText("确定").performClick()
        compose.onNodeWithText("完成").performClick()
        compose.waitUntil(5000) {
            server { CommunityRepository.getDaoEditInfo(701) }?.daoIntro == "每周一次线上聚会。"
        }
    }

    @Test
    fun memberWritesAReview() {
        // the text field's imePadding keeps asking for frames here: the test clock stays still
        compose.mainClock.autoAdvance = false
        screen = TestBackend.launch { DaoReviewSubmitActivity.start(it, 701) }
        // stars are the only clickable images: back icon, 发布, then the five stars
        compose.waitUntil(5000) { compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().size >= 7 }
        compose.onAllNodes(hasClickAction())[5].performClick()
        compose.onNode(hasSetTextAction()).performTextInput("活动很多")
        compose.onNodeWithText("发布").performClick()
        compose.waitUntil(5000) { server { CommunityRepository.getMyDaoReview(701) } != null }
        val review = server { CommunityRepository.getMyDaoReview(701) }!!
        assertEquals(4 to "活动很多", review.grade to review.content)
    }

    @Test
    fun memberHoldingThePassSubmitsAProposal() {
        screen = TestBackend.launch { ProposalSubmitActivity.start(it, 702) }
        // the form comes with the precondition's answer
        compose.waitForText("您拥有的", substring = true)
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("季度空投")
        fields[1].performTextInput("给持有者发放纪念徽章。")
        compose.onNodeWithText("提交").performClick()
        compose.waitUntil(5000) {
            server { CommunityRepository.listProposal(702, 1, 20) }?.records?.any { it.title == "季度空投" } == true
        }
    }

    // the logo goes through the OSS bucket (the picker can't run here), the name is checked, then
    // the NFT gate (a new pass of 5) and the creator kind; the new DAO opens. Kept out of the native
    // graphics tests: there BitmapFactory.decodeFile (the image size read in the upload's success
    // callback) throws on JDK 17 and the upload never leaves loading
    @Test
    fun createADaoWithANewNftPass() {
        screen = TestBackend.launch { CreateDaoActivity.start(it) }
        val activity = CommunityRun.activity(screen!!) as ComponentActivity
        val vm = ViewModelProvider(activity)[CreateDaoViewModel::class.java]
        val logo = File(activity.cacheDir, "logo.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        compose.runOnUiThread { vm.logo.uploadImage(logo.path) }
        TestBackend.waitFor(10_000) { vm.picture.isNotBlank() }
        compose.onNode(hasSetTextAction()).performTextInput("晨星DAO")
        compose.onAllNodes(hasClickAction()).onLast().performScrollTo().performClick()
        compose.waitForText("选择加入门槛")
        compose.onNodeWithText("持特定数字藏品", substring = true).performClick()
        compose.onNodeWithText("创建你的DAO数字藏品").performClick()
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("晨星通行证")
        fields[1].performTextInput("5")
        compose.onNodeWithText("个人").performScrollTo().performClick()
        compose.onNodeWithText("完成").performClick()
        TestBackend.waitFor(10_000) { TestBackend.db { Db["daos"].any { it.s("daoName") == "晨星DAO" } } }
        val dao = TestBackend.db { Db["daos"].first { it.s("daoName") == "晨星DAO" } }
        assertEquals(listOf(1, 1), listOf(dao.i("joinType"), dao.i("daoType")))
        assertTrue(dao.s("daoLogo").startsWith("http://${Backend.OSS_HOST}/app/1/"))
        assertEquals(5, TestBackend.db { Db.items(1).count { it.l("nftId") == dao.l("nftId") } })
        compose.waitUntil(5000) { CommunityRun.settle(); activity.isFinishing }
        nextStarted(activity, DaoDetailActivity::class.java)
    }
}
