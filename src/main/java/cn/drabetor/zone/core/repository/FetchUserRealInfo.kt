/*
 * Inlined suspending wrapper returning UserRepository.service.getUserRealInfo's result, taking no
 * arguments.
 */
package cn.drabetor.zone.core.repository

internal suspend inline fun fetchUserRealInfo() = UserRepository.service.getUserRealInfo()
