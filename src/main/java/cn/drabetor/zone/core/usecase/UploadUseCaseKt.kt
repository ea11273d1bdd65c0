/*
 * Uploads one file path with the Image upload type.
 */
@file:JvmName("UploadUseCaseKt")

package cn.drabetor.zone.core.usecase

import cn.drabetor.zone.core.data.request.user.UploadType

fun UploadUseCase.uploadImage(filepath: String) = upload(filepath, UploadType.Image)
