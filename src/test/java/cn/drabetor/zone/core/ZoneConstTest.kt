package cn.drabetor.zone.core

import cn.drabetor.zone.core.database.entity.PostDraft
import cn.drabetor.zone.core.repository.AppRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZoneConstTest {
    @Test
    fun flagsReadAsTheyWereWrittenAndInitOpensTheDraftStore() = runBlocking {
        val app = CoreUserServer.setUp()
        // written by the start screen and its view model, read by the start, main and home pages
        ZoneConst.agreePolicy = true
        ZoneConst.auditMode = true
        ZoneConst.grayscaleMode = false
        assertTrue(ZoneConst.isAgreePolicy && ZoneConst.isAgreePolicy())
        assertTrue(ZoneConst.isAuditMode && ZoneConst.isAuditMode())
        assertFalse(ZoneConst.isGrayscaleMode)
        ZoneConst.agreePolicy = false
        ZoneConst.auditMode = false
        assertFalse(ZoneConst.isAgreePolicy() || ZoneConst.isAuditMode())

        // the start opens the database the post drafts live in
        ZoneConst.init(app)
        AppRepository.asyncSavePostDraft(PostDraft(7, "title", "content", ""))
        val draft = withTimeout(5_000) {
            var draft: PostDraft? = null
            while (draft == null) draft = AppRepository.getPostDraftByDaoId(7).also { if (it == null) delay(20) }
            draft
        }
        assertEquals("title", draft.title)
    }
}
