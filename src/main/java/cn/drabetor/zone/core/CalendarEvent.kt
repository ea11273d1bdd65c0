package cn.drabetor.zone.core

sealed interface CalendarEvent : CommunityEvent {
    /**
     * PreBuy and Follow implement CalendarEvent, so they are CommunityEvent values.
     */
    data class PreBuy(val calendarId: Long, val bought: Boolean) : CalendarEvent
    data class Follow(val calendarId: Long, val followed: Boolean) : CalendarEvent
}
