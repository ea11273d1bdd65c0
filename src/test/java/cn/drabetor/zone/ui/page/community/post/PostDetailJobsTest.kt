package cn.drabetor.zone.ui.page.community.post

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import backend.Db
import backend.b
import backend.ids
import backend.l
import backend.s
import cn.drabetor.common.data.dataOrNull
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.ui.page.community.CommunityRun
import cn.drabetor.zone.ui.page.community.post.detail.PostDetailActivity
import cn.drabetor.zone.ui.page.community.post.detail.components.Reaction
import cn.drabetor.zone.ui.page.community.post.detail.components.reactions
import cn.drabetor.zone.waitForText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A post opened from its link (/post?id=): reading, following, likes and reactions, comments, the "more" menu. */
@RunWith(RobolectricTestRunner::class)
// the emoji chips of post items are drawn into bitmaps: they need the real graphics
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PostDetailJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var screen: ActivityScenario<Activity>? = null

    @After
    fun tearDown() {
        screen?.close()
        TestBackend.stop()
    }

    private fun open(postId: Long, text: String): PostDetailActivity {
        TestBackend.start(login = true)
        screen = CommunityRun.link("/post?id=$postId", PostDetailActivity::class.java)
        compose.waitForText(text, substring = true)
        return CommunityRun.activity(screen!!) as PostDetailActivity
    }

    private fun post(id: Long) = TestBackend.row("posts", id)

    // the post reads with its author; unfollowing asks first, following is one tap
    @Test
    fun readAPostAndUnfollowThenFollowItsAuthor() {
        open(802, "有没有人一起等晨曦开售？")
        compose.onNodeWithText("青木").assertExists()
        compose.onNodeWithText("已关注").performClick()
        compose.waitForText("是否取消关注？")
        compose.onNodeWithText("确认").performClick()
        CommunityRun.gone(compose, "是否取消关注？")
        TestBackend.waitFor { 2L !in TestBackend.row("users", 1).ids("following") }
        compose.waitForText("关注")
        assertTrue(2L !in TestBackend.row("users", 1).ids("following"))
        Thread.sleep(600) // the button's click debouncing
        compose.onNodeWithText("关注").performClick()
        compose.waitForText("已关注")
        assertTrue(2L in TestBackend.row("users", 1).ids("following"))
    }

    // the like chip toggles the server's like and its count; an emoji reaction is added and taken back
    @Test
    fun likeAndReactToAPost() {
        val detail = open(802, "有没有人一起等晨曦开售？")
        val like = compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("在这里发表评论…")))[0]
        like.performClick()
        compose.waitForText("1")
        assertEquals(listOf(1L), post(802).ids("likes"))
        Thread.sleep(600) // the chip's click debouncing
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("在这里发表评论…")))[0].performClick()
        TestBackend.waitFor { post(802).ids("likes").isEmpty() && detail.postVM.post.value.dataOrNull?.likeNum == 0 }
        assertEquals(0, detail.postVM.post.value.dataOrNull?.likeNum)

        compose.runOnUiThread { detail.reaction(Reaction("\uD83D\uDE03", 0, false)) }
        TestBackend.waitFor { detail.postVM.post.value.dataOrNull?.myUsedEmojis?.contains("\uD83D\uDE03") == true }
        assertEquals(1, TestBackend.db { Db["emojis"].count { it.l("postId") == 802L } })
        val mine = detail.postVM.post.value.dataOrNull!!.reactions().first { it.code == "\uD83D\uDE03" }
        compose.runOnUiThread { detail.reaction(mine) }
        TestBackend.waitFor { TestBackend.db { Db["emojis"].none { it.l("postId") == 802L } } }
        assertEquals(0, TestBackend.db { Db["emojis"].count { it.l("postId") == 802L } })
    }

    // comment on the post, reply to a comment, unlike a comment, read its whole thread
    @Test
    fun commentReplyLikeAndReadAThread() {
        val detail = open(801, "恭喜！")
        compose.onNodeWithText("在这里发表评论…").performClick()
        CommunityRun.reply(detail, "好看")
        compose.waitForText("好看")
        assertTrue(TestBackend.db { Db["comments"].any { it.s("comment") == "好看" && it.l("postId") == 801L && it["parentId"] == null } })

        compose.onNodeWithText("恭喜！").performClick()
        CommunityRun.reply(detail, "同感")
        TestBackend.waitFor { TestBackend.db { Db["comments"].any { it.s("comment") == "同感" } } }
        assertEquals(901L, TestBackend.db { Db["comments"].first { it.s("comment") == "同感" }.l("parentId") })

        // comment 901 is liked by this user: its like button shows 1 and a tap takes the like back
        compose.onNode(hasClickAction() and hasText("1") and hasAnyAncestor(hasText("青木", substring = true))).performClick()
        TestBackend.waitFor { TestBackend.row("comments", 901).ids("likes").isEmpty() }
        assertTrue(TestBackend.row("comments", 901).ids("likes").isEmpty())

        compose.onNodeWithText("青木", substring = true).performClick()
        compose.waitForText("评论详情页")
        compose.waitForText("同感", substring = true)
        CommunityRun.dismissPopups(detail)
    }

    // the "more" menu of one's own post in one's own DAO: copy, pin, share the link, delete (which closes the page)
    @Test
    fun moreMenuCopiesPinsSharesAndDeletes() {
        val detail = open(801, "今天入手了星河初章")
        val clipboard = detail.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        fun menu(item: String) {
            compose.runOnUiThread { detail.binding.topBar._onEndClick() }
            CommunityRun.tap(detail, item)
        }
        menu("复制")
        assertEquals("今天入手了星河初章，太美了！", clipboard.primaryClip!!.getItemAt(0).text.toString())
        menu("置顶")
        TestBackend.waitFor { post(801).l("topWay") == 1L }
        assertEquals(1L, post(801).l("topWay"))
        menu("分享")
        CommunityRun.tap(detail, "分享链接")
        TestBackend.waitFor { post(801).l("shareNum") == 3L }
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.contains("801"))
        assertEquals(3L, post(801).l("shareNum"))
        menu("删除")
        compose.waitForText("是否删除该主题？")
        compose.onNodeWithText("确认").performClick()
        CommunityRun.gone(compose, "是否删除该主题？")
        TestBackend.waitFor { screen!!.state == Lifecycle.State.DESTROYED }
        assertTrue(post(801).b("deleted"))
    }
}
