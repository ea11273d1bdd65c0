/*
 * Community events that carry a new like or join state for one Dao id.
 */
package cn.drabetor.zone.core

sealed interface DaoEvent : CommunityEvent {
    data class Like(val daoId: Long, val liked: Boolean) : DaoEvent
    data class Join(val daoId: Long, val joined: Boolean) : DaoEvent
}
