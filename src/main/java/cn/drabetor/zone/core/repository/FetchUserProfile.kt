/*
 * Wraps userId in an IdRequest and suspends on UserRepository.service.getUserProfile.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest

internal suspend fun fetchUserProfile(userId: Long) =
    UserRepository.service.getUserProfile(IdRequest(userId))
