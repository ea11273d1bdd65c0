/*
 * Returns whatever UserRepository.service.getUnreadMsgCount yields, inlined at each suspending
 * call site.
 */
package cn.drabetor.zone.core.repository

internal suspend inline fun fetchUnreadMsgCount() = UserRepository.service.getUnreadMsgCount()
