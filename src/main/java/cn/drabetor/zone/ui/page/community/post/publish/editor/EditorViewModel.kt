/*
 * Holds the editor's state and its three remote tasks: loading a draft, saving it and publishing
 * the post. init must run first, since every task reads daoId and draftId. A save that returns an
 * id records that id as draftId and stores the content's hash, so isContentSaved tells whether the
 * content has changed since. Publishing sends the uploaded banner URL, or an empty string if there
 * is none, and then deletes the draft.
 */
package cn.drabetor.zone.ui.page.community.post.publish.editor

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.UseCase
import cn.drabetor.common.data.doOnSuccess
import cn.drabetor.common.data.getDataOrDefault
import cn.drabetor.zone.core.data.response.community.PostDraftResponse
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.core.usecase.UploadUseCase
import cn.drabetor.zone.ui.ext.TaskUseCase
import cn.drabetor.zone.ui.page.community.post.publish.editor.widgets.EditorContent

class EditorViewModel : ViewModel() {

    var content by mutableStateOf(EditorContent())

    private var daoId = 0L

    var draftId = 0L
        private set

    // hash of the content at the last successful save
    private var _snapshotSaved: Int? = null

    val banner = UploadUseCase(viewModelScope)

    val draft: UseCase<PostDraftResponse> = TaskUseCase {
        CommunityRepository.getPostDraftById(draftId)
    }

    val save: UseCase<Long> = TaskUseCase {
        CommunityRepository.savePostDraft(draftId, daoId, content.title, content.content).doOnSuccess {
            if (it != null) {
                // Storing the hash lets isContentSaved compare in one step, and the first save of
                // a new draft also fills draftId, so later saves and publish target that draft.
                _snapshotSaved = content.hashCode()
                draftId = it
            }
        }
    }

    val publish: UseCase<Any?> = TaskUseCase {
        CommunityRepository.publishPost(
            daoId = daoId,
            title = content.title,
            content = content.content,
            imageUrl = banner.value.getDataOrDefault { "" },
            videoUrl = "",
            isLongType = true
        ).doOnSuccess {
            CommunityRepository.deletePostDraftById(draftId)
        }
    }

    val isContentEmpty get() = content.title.isEmpty() && content.content.isEmpty()

    val isContentSaved get() = content.hashCode() == _snapshotSaved

    fun init(daoId: Long, draftId: Long) {
        this.daoId = daoId
        this.draftId = draftId
        if (draftId != 0L) {
            draft.refresh()
        }
    }
}
