/*
 * Reads, saves and deletes post drafts keyed by daoId; insert replaces any draft already stored
 * under the same daoId, so each daoId holds at most one draft.
 */
package cn.drabetor.zone.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.REPLACE
import androidx.room.Query

import cn.drabetor.zone.core.database.entity.PostDraft

@Dao
interface PostDraftDao {
    /**
     * Returns null when no draft is stored for daoId.
     */
    @Query("SELECT * FROM PostDraft WHERE daoId = :daoId")
    fun get(daoId: Long): PostDraft?

    @Insert(onConflict = REPLACE)
    fun insert(entity: PostDraft)

    @Query("DELETE FROM PostDraft WHERE daoId = :daoId")
    fun deleteByDaoId(daoId: Long)

    /**
     * Removes every draft, not just the drafts for one daoId.
     */
    @Query("DELETE FROM PostDraft")
    fun clear()
}
