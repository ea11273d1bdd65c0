/*
 * Holds a post being written for one dao id and publishes it. Title, content and image URLs live
 * in one state flow, which loaded drafts, user edits and finished uploads all update. A successful
 * publish clears the fields. When the view-model is cleared, the state is saved as a draft, or the
 * draft is deleted if the state is empty.
 */
package cn.drabetor.zone.ui.page.community.post.publish.post

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.UseCase
import cn.drabetor.zone.core.database.entity.PostDraft
import cn.drabetor.zone.core.repository.AppRepository
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.core.usecase.MultiUploadUseCase
import cn.drabetor.zone.ui.ext.TaskUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PublishViewModel : ViewModel() {

    private val _post = MutableStateFlow(PostState())
    val post: StateFlow<PostState> = _post.asStateFlow()

    val upload = MultiUploadUseCase(viewModelScope)

    val publish: UseCase<Any?> = TaskUseCase {
        // Reads the state when the task runs, so whatever it holds at that moment is sent, with
        // the images as one joined string.
        with(post.value) {
            CommunityRepository.publishPost(daoId, title, content, imgUrl, "")
                .also {
                    if (it is StateData.Success) {
                        clearPostDraft()
                    }
                }
        }
    }

    init {
        // Append each successfully uploaded image URL to the post.
        viewModelScope.launch(Dispatchers.IO) {
            // Runs for the life of viewModelScope. Failed or null results add nothing. Using
            // update keeps appends from losing concurrent edits.
            upload.itemResults.collect { result ->
                if (result is StateData.Success<String>)
                    result.data?.let { url -> _post.update { it.copy(imgUrls = it.imgUrls + url) } }
            }
        }
    }

    fun updateDaoId(daoId: Long) {
        // With no stored draft, it starts from blank fields for that id. All four fields are
        // replaced, so earlier edits are overwritten.
        viewModelScope.launch {
            (AppRepository.getPostDraftByDaoId(daoId)
                ?: PostDraft(daoId, "", "", "")).let { draft ->
                _post.update {
                    it.copy(
                        daoId = draft.daoId,
                        title = draft.title,
                        content = draft.content,
                        imgUrls = draft.imgUrls
                    )
                }
            }
        }
    }

    fun updateTitle(title: String) {
        // Longer input is cut to 50 characters, not rejected.
        _post.update { it.copy(title = title.take(50)) }
    }

    fun updateContent(content: String) {
        _post.update { it.copy(content = content.take(1000)) }
    }

    fun removePhotoFromPost(imgUrl: String) {
        // List minus removes only the first equal entry.
        _post.update { it.copy(imgUrls = it.imgUrls - imgUrl) }
    }

    fun clearPostDraft() {
        // Keeps daoId so the cleared state still maps to the same draft on save or delete.
        _post.update { it.copy(title = "", content = "", imgUrls = emptyList()) }
    }

    override fun onCleared() {
        super.onCleared()
        with(_post.value) {
            // An empty state deletes the stored draft instead of saving blanks.
            if (isEmpty())
                AppRepository.asyncDeletePostDraft(daoId)
            else
                AppRepository.asyncSavePostDraft(PostDraft(daoId, title, content, imgUrl))
        }
    }

    data class PostState(
        val daoId: Long = 0,
        val title: String = "",
        val content: String = "",
        val imgUrls: List<String> = emptyList(),
    ) {
        /**
         * For example, ["a", "b"] gives "a,b" and an empty list gives "". Each copy computes it
         * again.
         */
        val imgUrl: String = imgUrls.joinToString(",")

        fun isEmpty() = title.isEmpty() && content.isEmpty() && imgUrls.isEmpty()
    }
}
