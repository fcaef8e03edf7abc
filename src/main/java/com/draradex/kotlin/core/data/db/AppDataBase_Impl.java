package com.draradex.kotlin.core.data.db;

import com.draradex.kotlin.core.data.dao.CacheDao;
import com.draradex.kotlin.core.data.dao.SearchDao;
import com.draradex.kotlin.core.data.dao.StorageDriveDao;
import com.draradex.kotlin.core.data.dao.VodCollectDao;
import com.draradex.kotlin.core.data.dao.VodRecordDao;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import unnamed.AppDataBaseOpenDelegate;
import unnamed.CacheDaoImpl;
import unnamed.SearchDaoImpl;
import unnamed.StorageDriveDaoImpl;
import unnamed.VodCollectDaoImpl;
import unnamed.VodRecordDaoImpl;

public final class AppDataBase_Impl extends AppDataBase {
   /**
    * Each DAO is built on first use through a synchronized lazy holder. Concurrent callers
    * therefore get the same instance for this database.
    */
   private final Lazy vodRecordDaoDelegate = LazyKt.lazy(() -> new VodRecordDaoImpl(this));
   private final Lazy storageDriveDaoDelegate = LazyKt.lazy(() -> new StorageDriveDaoImpl(this));
   private final Lazy searchDaoDelegate = LazyKt.lazy(() -> new SearchDaoImpl(this));
   private final Lazy vodCollectDaoDelegate = LazyKt.lazy(() -> new VodCollectDaoImpl(this));
   private final Lazy cacheDaoDelegate = LazyKt.lazy(() -> new CacheDaoImpl(this));

   @Override
   public RoomOpenDelegate createOpenDelegate() {
      return new AppDataBaseOpenDelegate(this);
   }

   @Override
   public Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
      // Maps each DAO class to an empty list, so no DAO declares a required type converter.
      Map map = new LinkedHashMap<>();
      KClass cacheDaoClass = Reflection.getOrCreateKotlinClass(CacheDao.class);
      // One shared empty list serves all five entries.
      List emptyList = CollectionsKt.emptyList();
      map.put(cacheDaoClass, emptyList);
      map.put(Reflection.getOrCreateKotlinClass(VodRecordDao.class), emptyList);
      map.put(Reflection.getOrCreateKotlinClass(VodCollectDao.class), emptyList);
      map.put(Reflection.getOrCreateKotlinClass(StorageDriveDao.class), emptyList);
      map.put(Reflection.getOrCreateKotlinClass(SearchDao.class), emptyList);
      return map;
   }

   @Override
   public InvalidationTracker createInvalidationTracker() {
      // Both maps stay empty. Only the five named tables are tracked.
      Map var1 = new LinkedHashMap();
      Map var2 = new LinkedHashMap();
      // These table names must match the list in clearAllTables. A new table has to be added to
      // both.
      return new InvalidationTracker(this, var1, var2, new String[]{"cache", "vodRecord", "vodCollect", "storageDrive", "t_search"});
   }

   @Override
   public List<Migration> createAutoMigrations(Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
      // No auto migrations are declared, and the returned list is always new and empty.
      return new ArrayList<>();
   }

   @Override
   public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
      // No auto-migration spec classes are required.
      return new LinkedHashSet<>();
   }

   @Override
   public void clearAllTables() {
      // Clears the same five tables that the invalidation tracker watches.
      this.performClear(false, "cache", "vodRecord", "vodCollect", "storageDrive", "t_search");
   }

   @Override
   public VodRecordDao vodRecordDao() {
      return (VodRecordDao)this.vodRecordDaoDelegate.getValue();
   }

   @Override
   public StorageDriveDao storageDriveDao() {
      return (StorageDriveDao)this.storageDriveDaoDelegate.getValue();
   }

   @Override
   public SearchDao searchDao() {
      return (SearchDao)this.searchDaoDelegate.getValue();
   }

   @Override
   public VodCollectDao vodCollectDao() {
      return (VodCollectDao)this.vodCollectDaoDelegate.getValue();
   }

   @Override
   public CacheDao cacheDao() {
      return (CacheDao)this.cacheDaoDelegate.getValue();
   }
}
