package cn.drabetor.zone.ui.page.community.dao

import cn.drabetor.zone.TestBackend
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.ui.page.community.dao.proposal.detail.VoteConfirmPopup
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DaoRulesTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun aVoteTakesFromOneToTheHeldPasses() {
        TestBackend.start(login = true)
        val proposal = (runBlocking { CommunityRepository.getProposalById(981) } as StateData.Success).data!!
        compose.setContent {}
        var voted = -1
        compose.runOnUiThread { VoteConfirmPopup.show(compose.activity, proposal, true) { voted = it } }
        val count = compose.onNode(hasSetTextAction())
        count.performTextReplacement("0")
        compose.onNodeWithText("确认").assertIsNotEnabled()
        count.performTextReplacement("99999")
        count.assert(hasText("${proposal.nftNum}"))
        compose.onNodeWithText("确认").assertIsEnabled().performClick()
        assertEquals(proposal.nftNum, voted)
        TestBackend.stop()
    }
}
