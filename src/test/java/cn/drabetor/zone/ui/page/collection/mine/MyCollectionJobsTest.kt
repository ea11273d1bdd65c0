package cn.drabetor.zone.ui.page.collection.mine

import cn.drabetor.zone.TestBackend
import android.app.Activity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import cn.drabetor.zone.ui.page.collection.mine.blockchain.BlockchainInfoActivity
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyCollectionJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() { TestBackend.start(login = true) }

    @After
    fun tearDown() = TestBackend.stop()

    /** The intent an activity's own start(...) sends from a screen, launched as the system would. */
    private fun launch(start: (Activity) -> Unit): ActivityScenario<Activity> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return ActivityScenario.launch(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun blockchainInfoListsTheItemsChainRecords() {
        launch { BlockchainInfoActivity.start(it, 1008) }
        compose.waitUntil(5000) { compose.onAllNodesWithText("受赠时间").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("藏品区块链查证信息").assertExists()
        compose.onNodeWithText("Moss俱乐部的入会凭证。").assertExists()
    }
}
