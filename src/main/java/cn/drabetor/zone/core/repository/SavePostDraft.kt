/*
 * Saves a post draft's title and content, with optional draft and dao ids, as a suspending call on
 * the IO dispatcher.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.zone.core.data.request.community.PostDraftSaveRequest
import cn.drabetor.zone.core.domain.service.CommunityService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Ids of 0 are treated as absent and sent as null.
suspend fun CommunityService.savePostDraft(draftId: Long?, daoId: Long?, content: String, title: String) =
    withContext(Dispatchers.IO) {
        // Null and 0 both become null, so a draftId of 0 sends the same request as an omitted one;
        // other values pass unchanged.
        savePostDraft(
            PostDraftSaveRequest(
                id = if (draftId == null || draftId == 0L) null else draftId,
                daoId = if (daoId == null || daoId == 0L) null else daoId,
                title = title,
                content = content
            )
        )
    }
