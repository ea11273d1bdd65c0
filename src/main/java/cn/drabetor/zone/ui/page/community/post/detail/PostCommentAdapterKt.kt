@file:JvmName("PostCommentAdapterKt")

package cn.drabetor.zone.ui.page.community.post.detail

import android.content.Context

import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.ui.common.popup.LoadingPopup
import cn.drabetor.zone.ui.ext.toast

import kotlinx.coroutines.delay

/**
 * Reloads the comment with the given id behind a loading popup; errors are shown as a toast.
 */
fun Context.asyncGetComment(commentId: Long) {
    LoadingPopup.oneshot(this) {
        // A 100 ms pause inside the loading popup before the fetch starts.
        delay(100)
        val result = CommunityRepository.getCommentById(commentId)
        // Only errors are handled here; a successful result is not used by this function.
        if (result is StateData.Error) {
            result.exception.toast()
        }
    }
}
