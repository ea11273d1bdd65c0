package cn.drabetor.zone.ui.page.community.post

import cn.drabetor.zone.TestBackend
import android.app.Application
import android.graphics.Bitmap
import android.view.View.MeasureSpec
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import backend.Backend
import backend.Db
import backend.i
import backend.l
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.getCurrentUserId
import cn.drabetor.zone.core.repository.AppRepository
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.core.usecase.uploadImages
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.community.post.publish.editor.EditorViewModel
import cn.drabetor.zone.ui.page.community.post.publish.editor.widgets.EditorContent
import cn.drabetor.zone.ui.page.community.post.publish.post.PublishScreen
import cn.drabetor.zone.ui.page.community.post.publish.post.PublishViewModel
import cn.drabetor.zone.ui.page.community.post.report.ReportScreen
import cn.drabetor.zone.ui.page.community.post.report.ReportViewModel
import cn.drabetor.zone.ui.page.community.widget.PostPhotoView
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PostJobsTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    // no later test finds this one's session or a pooled connection to its stand-in
    @After
    fun tearDown() {
        LoginManager.clearLoginInfo()
        Backend.stop()
    }

    private fun <T> server(call: suspend () -> StateData<T>): T? =
        (runBlocking { call() } as? StateData.Success)?.data

    private fun myPosts() = server {
        CommunityRepository.listUserPost(LoginManager.state.value.getCurrentUserId(), 1, 20)
    }?.records.orEmpty()

    private fun <T : androidx.lifecycle.ViewModel> model(store: ViewModelStore, type: Class<T>) =
        ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[type]

    // a post's single photo whose link carries no size is laid out square instead of failing the list
    @Test
    fun aSinglePhotoWithoutItsSizeInTheLinkIsLaidOutSquare() {
        val view = PostPhotoView(compose.activity).apply { photos = listOf("http://oss.example/post/a.png") }
        view.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        assertEquals(view.measuredWidth, view.measuredHeight)
        assertTrue(view.measuredWidth > 0)
    }

    // text and an image sent through OSS; the title is cut to 50, "发送" waits for content
    @Test
    fun publishAShortPostWithAnImage() {
        val app = TestBackend.start(login = true)
        val publishVM = model(ViewModelStore(), PublishViewModel::class.java).apply { updateDaoId(0) }
        compose.setContent { ZoneTheme { PublishScreen(publishVM) } }
        compose.onNodeWithText("发送").assertIsNotEnabled()
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("标".repeat(60))
        fields[1].performTextInput("第一条动态")
        compose.onNodeWithText("发送").assertIsEnabled()
        assertEquals(50, publishVM.post.value.title.length)
        // the picker hands over a file path; the upload goes through the OSS bucket
        val photo = File(app.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        compose.runOnUiThread { publishVM.upload.uploadImages(listOf(photo.path)) }
        compose.waitUntil(10000) { publishVM.post.value.imgUrls.size == 1 }
        compose.onNodeWithText("发送").performClick()
        compose.waitUntil(10000) { myPosts().any { it.content == "第一条动态" } }
        val post = myPosts().first { it.content == "第一条动态" }
        assertEquals("标".repeat(50), post.title)
        // a sent post leaves no draft behind
        assertEquals("", publishVM.post.value.content)
        assertEquals(1, post.imgUrls.size)
    }

    // the short-post draft is kept in Room per DAO on leaving, and comes back on return
    @Test
    fun shortPostDraftIsKeptPerDao() {
        TestBackend.start(login = true)
        val store = ViewModelStore()
        model(store, PublishViewModel::class.java).apply {
            updateTitle("草稿标题"); updateContent("草稿内容")
        }
        store.clear()
        compose.waitUntil(5000) { runBlocking { AppRepository.getPostDraftByDaoId(0) }?.content == "草稿内容" }
        assertEquals("草稿标题", runBlocking { AppRepository.getPostDraftByDaoId(0) }!!.title)
        assertTrue(runBlocking { AppRepository.getPostDraftByDaoId(7) } == null)
    }

    // a long article saved to the server drafts, reopened from the draft, published; the draft then goes
    @Test
    fun longArticleIsSavedReopenedAndPublished() {
        TestBackend.start(login = true)
        val editor = model(ViewModelStore(), EditorViewModel::class.java)
        editor.content = EditorContent("长文标题", "<p>${"正文".repeat(30)}</p>")
        editor.save.refresh()
        compose.waitUntil(5000) { editor.draftId != 0L }
        assertTrue(editor.isContentSaved)
        editor.content = editor.content.copy(title = "改过的标题")
        assertTrue(!editor.isContentSaved)
        val draftId = editor.draftId
        assertTrue(server { CommunityRepository.listPostDraft() }.orEmpty().any { it.id == draftId })
        val reopened = model(ViewModelStore(), EditorViewModel::class.java).apply { init(0, draftId) }
        compose.waitUntil(5000) { reopened.draft.value is StateData.Success }
        assertEquals("长文标题", (reopened.draft.value as StateData.Success).data?.title)
        editor.content = editor.content.copy(title = "长文标题")
        editor.publish.refresh()
        compose.waitUntil(10000) { myPosts().any { it.title == "长文标题" && it.isLongType } }
        compose.waitUntil(5000) { server { CommunityRepository.listPostDraft() }.orEmpty().none { it.id == draftId } }
    }

    // a reason type is required before "提交", the text is cut to 500, and the server holds the report
    @Test
    fun reportAPost() {
        TestBackend.start(login = true)
        val post = server { CommunityRepository.listPost(1, 20) }!!.records.first()
        val reportVM = model(ViewModelStore(), ReportViewModel::class.java).apply { postId = post.themeId }
        compose.setContent { ZoneTheme { ReportScreen(reportVM) } }
        compose.onNodeWithText("提交").assertIsNotEnabled()
        compose.onNodeWithText("垃圾广告").performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("广".repeat(600))
        assertEquals(500, reportVM.content.length)
        compose.onNodeWithText("提交").performClick()
        compose.waitUntil(5000) { TestBackend.db { Db["complaints"].isNotEmpty() } }
        val complaint = TestBackend.db { Db["complaints"].single() }
        assertEquals(1, complaint.i("complaintType"))
        assertEquals(post.themeId, complaint.l("relationId"))
    }
}
