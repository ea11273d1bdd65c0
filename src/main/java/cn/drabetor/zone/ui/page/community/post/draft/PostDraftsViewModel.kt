/*
 * keeps the drafts list and a delete action, both loaded through the community repository. A
 * delete passes its id through _draftId, which the deleting task reads, and a successful delete
 * reloads drafts.
 */
package cn.drabetor.zone.ui.page.community.post.draft

import androidx.lifecycle.ViewModel
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.UseCase
import cn.drabetor.common.data.redo
import cn.drabetor.zone.core.data.response.community.PostDraftResponse
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.ui.ext.TaskUseCase

class PostDraftsViewModel : ViewModel() {
    private var _draftId: Long = 0
    val drafts: UseCase<List<PostDraftResponse>> = TaskUseCase() { CommunityRepository.listPostDraft() }
    val deleting: UseCase<Any> = TaskUseCase() {
        with(CommunityRepository.deletePostDraftById(_draftId)) {
            // reload the list once the draft is gone
            if (this is StateData.Success) {
                drafts.refresh()
            }
            this
        }
    }

    fun delete(draftId: Long) {
        // set before redo so the task deletes this id, not the previous one.
        _draftId = draftId
        deleting.redo()
    }
}
