/*
 * Declares the Room database, which hands out one accessor per DAO. AppDataBase_Impl supplies each
 * accessor, creating its DAO lazily and tying it to the tables cache, vodRecord, vodCollect,
 * storageDrive and t_search.
 */
package com.draradex.kotlin.core.data.db;

import com.draradex.kotlin.core.data.dao.CacheDao;
import com.draradex.kotlin.core.data.dao.SearchDao;
import com.draradex.kotlin.core.data.dao.StorageDriveDao;
import com.draradex.kotlin.core.data.dao.VodCollectDao;
import com.draradex.kotlin.core.data.dao.VodRecordDao;

import androidx.room.RoomDatabase;

public abstract class AppDataBase extends RoomDatabase {
   public abstract CacheDao cacheDao();

   public abstract VodRecordDao vodRecordDao();

   public abstract VodCollectDao vodCollectDao();

   public abstract StorageDriveDao storageDriveDao();

   public abstract SearchDao searchDao();
}
