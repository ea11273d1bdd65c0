package cn.drabetor.zone.ui.page.community.dao

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.ui.page.community.dao.edit.DaoEditActivity
import cn.drabetor.zone.ui.page.community.dao.proposal.submit.ProposalSubmitActivity
import cn.drabetor.zone.ui.page.community.dao.review.submit.DaoReviewSubmitActivity
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The set-up ZoneApp does, while ZoneApp is not in the build; then the backend stand-in and a signed-in user. */
fun communityApp(phone: String = "13800000001"): Application {
    val app = ApplicationProvider.getApplicationContext<Application>()
    Utils.init(app)
    MMKV.initialize(app)
    ZoneConst.init(app)
    TestBackend.start(app)
    TestBackend.login(phone)
    return app
}

/** Signs out and stops the stand-in, so that no later test meets this one's session or connections. */
fun communityAppEnd() {
    LoginManager.clearLoginInfo()
    Backend.stop()
}

/** Starts the activity from the intent that its own start(...) sends. */
fun launch(app: Application, start: (Context) -> Unit): ActivityScenario<Activity> {
    var intent: Intent? = null
    start(object : ContextWrapper(app) {
        override fun startActivity(i: Intent) { intent = i }
    })
    return ActivityScenario.launch(intent!!)
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DaoJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var app: Application
    private var screen: ActivityScenario<Activity>? = null

    @Before
    fun setUp() {
        app = communityApp()
    }

    // the screen goes away with its composition and the stand-in with its open connections, so
    // that no later test waits on them
    @After
    fun tearDown() {
        screen?.close()
        communityAppEnd()
    }

    private fun waitForText(text: String) =
        compose.waitUntil(5000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun <T> server(call: suspend () -> StateData<T>): T? =
        (runBlocking { call() } as? StateData.Success)?.data

    @Test
    fun ownerEditsTheDaoDescription() {
        screen = launch(app) { DaoEditActivity.start(it, 701) }
        waitForText("星河系列藏家的聚集地。")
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
        screen = launch(app) { DaoReviewSubmitActivity.start(it, 701) }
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
        screen = launch(app) { ProposalSubmitActivity.start(it, 702) }
        waitForText("发起提案")
        val fields = compose.onAllNodes(hasSetTextAction())
        compose.waitUntil(5000) { fields.fetchSemanticsNodes().size == 2 }
        fields[0].performTextInput("季度空投")
        fields[1].performTextInput("给持有者发放纪念徽章。")
        compose.onNodeWithText("提交").performClick()
        compose.waitUntil(5000) {
            server { CommunityRepository.listProposal(702, 1, 20) }?.records?.any { it.title == "季度空投" } == true
        }
    }
}
