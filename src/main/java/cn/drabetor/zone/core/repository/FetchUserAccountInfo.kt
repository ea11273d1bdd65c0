/*
 * Inlined suspending wrapper returning UserRepository.service.getUserAccountInfo's result, taking
 * no arguments.
 */
package cn.drabetor.zone.core.repository

internal suspend inline fun fetchUserAccountInfo() = UserRepository.service.getUserAccountInfo()
