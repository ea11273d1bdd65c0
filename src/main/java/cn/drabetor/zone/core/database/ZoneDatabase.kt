/*
 * Declares the Room database that stores post drafts and exposes one process-wide instance, which
 * init must create before instance or its DAO is read.
 */
package cn.drabetor.zone.core.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import cn.drabetor.zone.core.database.dao.PostDraftDao
import cn.drabetor.zone.core.database.entity.PostDraft

@Database(
    entities = [
        PostDraft::class,
    ],
    version = 1, autoMigrations = [],
)
abstract class ZoneDatabase : RoomDatabase() {
    companion object {
        /**
         * Reading this before init throws UninitializedPropertyAccessException, and each call to
         * init replaces it with a newly built database.
         */
        lateinit var instance: ZoneDatabase
            private set

        fun init(context: Context) {
            // The builder does not call allowMainThreadQueries, so Room rejects DAO calls made on
            // the main thread.
            instance = Room.databaseBuilder(context, ZoneDatabase::class.java, "zone")
                .build()
        }
    }

    abstract fun postDraftDao(): PostDraftDao
}
