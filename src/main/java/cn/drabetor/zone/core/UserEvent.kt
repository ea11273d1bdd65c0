package cn.drabetor.zone.core

sealed interface UserEvent {
    data class Follow(val userId: Long, val followed: Boolean) : UserEvent
}
