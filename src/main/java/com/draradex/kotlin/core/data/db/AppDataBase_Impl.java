/*
 * Implements AppDataBase on Room. It creates each DAO implementation on first use, describes the
 * five tables to Room's invalidation tracking and table clearing, and supplies an open delegate
 * that builds, drops and checks the schema. Room calls the delegate's createAllTables on a fresh
 * database, onOpen on each open to start invalidation tracking, and onValidateSchema to compare
 * the live tables with the expected layout. The table names, the CREATE statements, the expected
 * TableInfo values and the identity hash together describe one schema, so a change to any of them
 * must be repeated in the others.
 */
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
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.text.StringsKt;

import unnamed.CacheDaoImpl;
import unnamed.SearchDaoImpl;
import unnamed.StorageDriveDaoImpl;
import unnamed.VodCollectDaoImpl;
import unnamed.VodRecordDaoImpl;

public final class AppDataBase_Impl extends AppDataBase {
   /**
    * Each DAO is built on the first call to its accessor and then reused, and each implementation
    * receives this database. Kotlin's default lazy is synchronized, so concurrent first calls
    * still get a single instance.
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
      // Every DAO maps to the same empty list, so none of them requires a type converter class.
      Map map = new LinkedHashMap<>();
      KClass cacheDaoClass = Reflection.getOrCreateKotlinClass(CacheDao.class);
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
      // Both maps are passed empty. The table array must name the same five tables, in the same
      // order, that createAllTables creates and clearAllTables clears.
      Map var1 = new LinkedHashMap();
      Map var2 = new LinkedHashMap();
      return new InvalidationTracker(this, var1, var2, new String[]{"cache", "vodRecord", "vodCollect", "storageDrive", "t_search"});
   }

   @Override
   public List<Migration> createAutoMigrations(Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
      // No auto-migrations are declared, so this list and the spec set below are always empty and
      // newly built on each call.
      return new ArrayList<>();
   }

   @Override
   public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
      return new LinkedHashSet<>();
   }

   @Override
   public void clearAllTables() {
      // Deletes every row of the five entity tables. The flag is false, and no table in
      // createAllTables declares a foreign key.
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

   public static final class AppDataBaseOpenDelegate extends RoomOpenDelegate {
      /**
       * Kept so that onOpen can start this database's invalidation tracker.
       */
      public final AppDataBase_Impl database;

      public AppDataBaseOpenDelegate(AppDataBase_Impl appDataBase) {
         // Room checks the version and the first hash against the database. The first hash is the
         // same literal that createAllTables writes into room_master_table, so the two must change
         // together.
         super(4, "7210214ad3485bfb5cbcc7bc92aefd42", "0c989195c76261aed7e815884b57697d");
         this.database = appDataBase;
      }

      @Override
      public final void createAllTables(SQLiteConnection database) {
         // getClass() only forces a NullPointerException for a null connection before any SQL
         // runs; every delegate method opens with the same call.
         database.getClass();
         // IF NOT EXISTS makes each statement a no-op when the table already exists, so running
         // this again leaves existing rows intact.
         SQLite.execSQL(database, "CREATE TABLE IF NOT EXISTS `cache` (`key` TEXT NOT NULL, `data` BLOB, PRIMARY KEY(`key`))");
         // vodRecord and vodCollect share the id, vodId, updateTime, sourceKey and apiUrl columns.
         // vodRecord adds dataJson, while vodCollect adds name and pic.
         SQLite.execSQL(database, "CREATE TABLE IF NOT EXISTS `vodRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vodId` TEXT, `updateTime` INTEGER NOT NULL, `sourceKey` TEXT, `dataJson` TEXT, `apiUrl` TEXT)");
         SQLite.execSQL(database, "CREATE TABLE IF NOT EXISTS `vodCollect` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vodId` TEXT, `updateTime` INTEGER NOT NULL, `sourceKey` TEXT, `name` TEXT, `pic` TEXT, `apiUrl` TEXT)");
         SQLite.execSQL(database, "CREATE TABLE IF NOT EXISTS `storageDrive` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `type` INTEGER NOT NULL, `configJson` TEXT)");
         SQLite.execSQL(database, "CREATE TABLE IF NOT EXISTS `t_search` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `searchKeyWords` TEXT)");
         // The index is plain and non-unique, so repeated searchKeyWords values are allowed;
         // onValidateSchema expects exactly this index.
         SQLite.execSQL(database, "CREATE INDEX IF NOT EXISTS `index_t_search_searchKeyWords` ON `t_search` (`searchKeyWords`)");
         SQLite.execSQL(database, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
         // INSERT OR REPLACE keeps room_master_table at one row under id 42, overwriting it with
         // the current identity hash on each creation.
         SQLite.execSQL(database, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7210214ad3485bfb5cbcc7bc92aefd42')");
      }

      @Override
      public final void dropAllTables(SQLiteConnection database) {
         database.getClass();
         // Only the five entity tables are dropped. Their indexes go with them, and
         // room_master_table is left in place.
         SQLite.execSQL(database, "DROP TABLE IF EXISTS `cache`");
         SQLite.execSQL(database, "DROP TABLE IF EXISTS `vodRecord`");
         SQLite.execSQL(database, "DROP TABLE IF EXISTS `vodCollect`");
         SQLite.execSQL(database, "DROP TABLE IF EXISTS `storageDrive`");
         SQLite.execSQL(database, "DROP TABLE IF EXISTS `t_search`");

      }

      @Override
      public final void onCreate(SQLiteConnection database) {
         database.getClass();
      }

      @Override
      public final void onOpen(SQLiteConnection database) {
         database.getClass();
         // Each open connection starts the database's invalidation tracker, which watches the
         // tables named in createInvalidationTracker.
         this.database.internalInitInvalidationTracker(database);
      }

      @Override
      public final void onPreMigrate(SQLiteConnection database) {
         database.getClass();
      }

      @Override
      public final void onPostMigrate(SQLiteConnection database) {
         database.getClass();
         // Trigger names are collected into a list and the statement is closed before any DROP
         // runs, so no schema change happens while the query over sqlite_master is still stepping.
         List triggers = CollectionsKt.createListBuilder();
         SQLiteStatement cursor = database.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'");
         Throwable innerThrowable = null;

         try {
            while (cursor.step()) {
               String trigger = cursor.getText(0);
               String s = trigger;
               triggers.add(s);
            }
         } catch (Throwable e) {
            innerThrowable = e;
            throw e;
         } finally {
            // Closes the statement on both paths, adding any close failure as a suppressed
            // exception to an error thrown from the loop.
            AutoCloseableKt.closeFinally(cursor, innerThrowable);
         }

         ListIterator triggerIterator = CollectionsKt.build(triggers).listIterator(0);

         while (triggerIterator.hasNext()) {
            String trigger = (String) triggerIterator.next();
            String s = trigger;
            // Drops only triggers whose names start with room_fts_content_sync_, matched
            // case-sensitively; when no such trigger exists, the loop does nothing.
            if (StringsKt.startsWith(s, "room_fts_content_sync_", false)) {
               SQLite.execSQL(database, "DROP TRIGGER IF EXISTS " + s);
            }
         }
      }

      /**
       * Compares each expected table with the one read from the connection, in the order cache,
       * vodRecord, vodCollect, storageDrive, t_search. At the first mismatch it returns a failure
       * whose message shows both layouts, and the result is valid only if all five tables match.
       */
      @Override
      public final ValidationResult onValidateSchema(SQLiteConnection database) {

         database.getClass();

         // Expected columns mirror createAllTables. The fourth argument is 1 for the primary-key
         // column and 0 otherwise, and the boolean matches NOT NULL.
         Map cacheColumns = new LinkedHashMap<>();
         cacheColumns.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
         // data may be NULL, unlike key. cache expects no foreign keys or indexes, hence the two
         // empty sets.
         cacheColumns.put("data", new TableInfo.Column("data", "BLOB", false, 0, null, 1));

         TableInfo cacheExpected = new TableInfo("cache", cacheColumns, new LinkedHashSet<>(), new LinkedHashSet<>());
         TableInfo cacheFound = TableInfo.read(database, "cache");
         if (!cacheExpected.equals(cacheFound)) {
            return new ValidationResult(false, "cache(com.draradex.kotlin.core.data.entity.Cache).\n Expected:\n" + cacheExpected + "\n Found:\n" + cacheFound);
         }

         Map vodRecordColumns = new LinkedHashMap<>();
         vodRecordColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
         vodRecordColumns.put("vodId", new TableInfo.Column("vodId", "TEXT", false, 0, null, 1));
         // Apart from id, updateTime is the only NOT NULL column, matching INTEGER NOT NULL in
         // createAllTables.
         vodRecordColumns.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
         vodRecordColumns.put("sourceKey", new TableInfo.Column("sourceKey", "TEXT", false, 0, null, 1));
         vodRecordColumns.put("dataJson", new TableInfo.Column("dataJson", "TEXT", false, 0, null, 1));
         vodRecordColumns.put("apiUrl", new TableInfo.Column("apiUrl", "TEXT", false, 0, null, 1));

         TableInfo vodRecordExpected = new TableInfo("vodRecord", vodRecordColumns, new LinkedHashSet<>(), new LinkedHashSet<>());
         TableInfo vodRecordFound = TableInfo.read(database, "vodRecord");
         if (!vodRecordExpected.equals(vodRecordFound)) {
            return new ValidationResult(false, "vodRecord(com.draradex.kotlin.core.data.entity.VodRecord).\n Expected:\n" + vodRecordExpected + "\n Found:\n" + vodRecordFound);
         }

         Map vodCollectColumns = new LinkedHashMap<>();
         vodCollectColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
         vodCollectColumns.put("vodId", new TableInfo.Column("vodId", "TEXT", false, 0, null, 1));
         vodCollectColumns.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
         vodCollectColumns.put("sourceKey", new TableInfo.Column("sourceKey", "TEXT", false, 0, null, 1));
         vodCollectColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
         vodCollectColumns.put("pic", new TableInfo.Column("pic", "TEXT", false, 0, null, 1));
         vodCollectColumns.put("apiUrl", new TableInfo.Column("apiUrl", "TEXT", false, 0, null, 1));

         TableInfo vodCollectExpected = new TableInfo("vodCollect", vodCollectColumns, new LinkedHashSet<>(), new LinkedHashSet<>());
         TableInfo vodCollectFound = TableInfo.read(database, "vodCollect");
         if (!vodCollectExpected.equals(vodCollectFound)) {
            return new ValidationResult(false, "vodCollect(com.draradex.kotlin.core.data.entity.VodCollect).\n Expected:\n" + vodCollectExpected + "\n Found:\n" + vodCollectFound);
         }

         Map storageDriveColumns = new LinkedHashMap<>();
         storageDriveColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
         storageDriveColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
         // type is INTEGER NOT NULL, so its Column has notNull true, as in the CREATE statement.
         storageDriveColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
         storageDriveColumns.put("configJson", new TableInfo.Column("configJson", "TEXT", false, 0, null, 1));

         TableInfo storageDriveExpected = new TableInfo("storageDrive", storageDriveColumns, new LinkedHashSet<>(), new LinkedHashSet<>());
         TableInfo storageDriveFound = TableInfo.read(database, "storageDrive");
         if (!storageDriveExpected.equals(storageDriveFound)) {
            return new ValidationResult(false, "storageDrive(com.draradex.kotlin.core.data.entity.StorageDrive).\n Expected:\n" + storageDriveExpected + "\n Found:\n" + storageDriveFound);
         }

         Map searchColumns = new LinkedHashMap<>();
         searchColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
         searchColumns.put("searchKeyWords", new TableInfo.Column("searchKeyWords", "TEXT", false, 0, null, 1));

         Set searchFks = new LinkedHashSet<>();
         Set searchIndices = new LinkedHashSet<>();
         // The index is non-unique, covers searchKeyWords alone and is ascending, mirroring the
         // CREATE INDEX statement. A missing or different index makes t_search fail validation.
         TableInfo.Index indexTSearchSearchKeyWords = new TableInfo.Index("index_t_search_searchKeyWords", false, CollectionsKt.listOf("searchKeyWords"), CollectionsKt.listOf("ASC"));
         searchIndices.add(indexTSearchSearchKeyWords);

         TableInfo searchExpected = new TableInfo("t_search", searchColumns, searchFks, searchIndices);
         TableInfo searchFound = TableInfo.read(database, "t_search");
         if (!searchExpected.equals(searchFound)) {
            return new ValidationResult(false, "t_search(com.draradex.kotlin.core.data.entity.SearchHistory).\n Expected:\n" + searchExpected + "\n Found:\n" + searchFound);
         }

         // Reached only when all five tables match; a valid result needs no message, so null is
         // passed.
         return new ValidationResult(true, null);
      }
   }
}
