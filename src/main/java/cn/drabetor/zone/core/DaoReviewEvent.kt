/*
 * Community events for Dao reviews: publishing, a like state change, or a reply.
 */
package cn.drabetor.zone.core

sealed interface DaoReviewEvent : CommunityEvent {
    data class Publish(val daoId: Long) : DaoReviewEvent
    /**
     * When liked is null, isLike and isDislike are both false.
     */
    data class Like(val daoId: Long, val reviewId: Long, val liked: Boolean?) : DaoReviewEvent {
        val isLike = liked == true
        val isDislike = liked == false
    }

    data class Reply(val daoId: Long, val reviewId: Long) : DaoReviewEvent
}
