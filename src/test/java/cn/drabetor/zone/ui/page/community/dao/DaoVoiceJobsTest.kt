package cn.drabetor.zone.ui.page.community.dao

import android.app.Activity
import android.widget.ImageView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import backend.Db
import backend.ids
import backend.l
import backend.s
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.page.community.CommunityRun
import cn.drabetor.zone.ui.page.community.dao.proposal.detail.ProposalDetailActivity
import cn.drabetor.zone.ui.page.community.dao.review.detail.DaoReviewDetailActivity
import cn.drabetor.zone.ui.page.community.dao.review.list.DaoReviewListActivity
import cn.drabetor.zone.waitForText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A DAO's voices: voting on a proposal, its reviews and one review's thread. */
@RunWith(RobolectricTestRunner::class)
class DaoVoiceJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var screen: ActivityScenario<Activity>? = null

    @After
    fun tearDown() {
        screen?.close()
        TestBackend.stop()
    }

    private fun review() = TestBackend.row("reviews", 951)

    // the proposal with its votes; a member holding one free pass votes for it with that pass
    @Test
    fun viewAProposalAndVoteForIt() {
        TestBackend.start(login = true)
        screen = TestBackend.launch { ProposalDetailActivity.start(it, 981) }
        compose.waitForText("每月举办一次线上展览")
        compose.waitForText("投票详情")
        compose.onNodeWithText("支持").performClick()
        compose.waitForText("投票确定页")
        compose.onNodeWithText("剩余藏品：1").assertExists()
        compose.onNode(hasSetTextAction()).performTextReplacement("1")
        compose.onNodeWithText("确认").performClick()
        compose.waitForText("支持+1")
        val vote = TestBackend.db { Db["votes"].single { it.l("uid") == 1L } }
        assertEquals(1L to true, vote.l("num") to vote["result"])
    }

    // the reviews of a DAO: sorting, a dislike that takes back the like, a reply
    @Test
    fun readReviewsSortDislikeAndReply() {
        TestBackend.start(login = true)
        val dao = CommunityRun.server { CommunityRepository.getDaoById(701) }!!
        screen = TestBackend.launch { DaoReviewListActivity.start(it, dao) }
        val list = CommunityRun.activity(screen!!)
        compose.waitForText("氛围很好，大家都很友善。")
        compose.onNodeWithText("我的评价").assertDoesNotExist()
        CommunityRun.tap(list, "最新")
        TestBackend.waitFor { CommunityRun.textView(list, "最热") != null }
        // like 1 (this user), dislike 0: disliking moves this user's vote over
        compose.onNode(hasClickAction() and hasText("0")).performClick()
        TestBackend.waitFor { 1L in review().ids("dislikes") }
        assertEquals(emptyList<Long>(), review().ids("likes"))
        compose.onAllNodes(hasClickAction() and hasText("1"))[0].performClick()
        CommunityRun.reply(list, "同意")
        TestBackend.waitFor { TestBackend.db { Db["reviewComments"].any { it.s("content") == "同意" } } }
        assertEquals(951L, TestBackend.db { Db["reviewComments"].first { it.s("content") == "同意" }.l("reviewId") })
    }

    // a review from its link: its likes and comments; unlike, then like again; a comment
    @Test
    fun reviewDetailLikesAndComments() {
        TestBackend.start(login = true)
        screen = CommunityRun.link("/daoReview?daoId=701&reviewId=951", DaoReviewDetailActivity::class.java)
        val detail = CommunityRun.activity(screen!!)
        compose.waitForText("氛围很好，大家都很友善。")
        compose.waitForText("欢迎常来！")
        compose.waitForText("等1个赞")
        val like = CommunityRun.view(detail, ImageView::class.java, R.id.iv_like_bottom)!!
        like.performClick()
        TestBackend.waitFor { review().ids("likes").isEmpty() }
        // with no likes left the count line goes
        CommunityRun.gone(compose, "等1个赞")
        Thread.sleep(600) // the button's click debouncing
        like.performClick()
        TestBackend.waitFor { review().ids("likes") == listOf(1L) }
        CommunityRun.tap(detail, "在这里发表评论…")
        CommunityRun.reply(detail, "说得好")
        compose.waitForText("说得好")
        assertTrue(CommunityRun.textView(detail, "评论（2条）") != null)
    }
}
