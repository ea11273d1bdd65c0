/*
 * Inlined suspending wrapper returning UserRepository.service.getUserRealFullName's result, taking
 * no arguments.
 */
package cn.drabetor.zone.core.repository

internal suspend inline fun fetchUserRealFullName() = UserRepository.service.getUserRealFullName()
