/*
 * Uploads every given path at once, each tagged with the Image upload type.
 */
@file:JvmName("MultiUploadUseCaseKt")

package cn.drabetor.zone.core.usecase

import cn.drabetor.zone.core.data.request.user.UploadType

fun MultiUploadUseCase.uploadImages(files: List<String>) {
    upload(files.map { it to UploadType.Image })
}
