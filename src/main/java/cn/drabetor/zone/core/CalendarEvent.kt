package cn.drabetor.zone.core

sealed interface CalendarEvent : CommunityEvent {
    /**
     * PreBuy and Follow do not implement CalendarEvent, so they are not CommunityEvent values.
     */
    data class PreBuy(val calendarId: Long, val bought: Boolean)
    data class Follow(val calendarId: Long, val followed: Boolean)
}
