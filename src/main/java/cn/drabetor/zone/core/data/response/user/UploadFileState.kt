/*
 * Closed set of upload states: preparing, progress, success with a URL, or failure.
 */
package cn.drabetor.zone.core.data.response.user

import cn.drabetor.common.data.AppException

sealed interface UploadFileState {
    object Preparing : UploadFileState

    data class Progress(val currentSize: Long, val totalSize: Long) : UploadFileState{
        /**
         * A fraction, not a percent: 50 of 200 gives 0.25.
         */
        val percent = (currentSize * 1f / totalSize)
    }

    data class Success(val url: String) : UploadFileState

    data class Failure(val exception: AppException) : UploadFileState
}
