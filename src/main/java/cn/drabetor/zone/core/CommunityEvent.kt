/*
 * Sealed root type that CalendarEvent, DaoEvent and DaoReviewEvent all extend.
 */
package cn.drabetor.zone.core

sealed interface CommunityEvent
