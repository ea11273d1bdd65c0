/*
 * Room row for one draft, with all its image URLs kept in one comma-joined column.
 */
package cn.drabetor.zone.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class PostDraft(
    @PrimaryKey val daoId: Long,
    val title: String,
    val content: String,
    val imgUrl: String,
) {
    /**
     * Splits imgUrl on commas and drops blank parts, so "a,,b" gives [a, b] and an empty imgUrl
     * gives an empty list.
     */
    val imgUrls: List<String>
        get() = imgUrl.split(",").filter { it.isNotBlank() }
}
