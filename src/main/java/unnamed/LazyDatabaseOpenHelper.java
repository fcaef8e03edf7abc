/*
 * Opens a database only on demand. A SynchronizedLazy builds the delegate the first time
 * getWritableDatabase runs, while setWriteAheadLoggingEnabled and close reach the delegate only if
 * it already exists. The logging flag is recorded in writeAheadLoggingEnabled either way.
 */
package unnamed;

import android.content.Context;

public final class LazyDatabaseOpenHelper implements DatabaseOpenHelper {
   public final Context context;
   public final CacheSettings callback;
   public final SynchronizedLazy lazyDatabase;
   public final String databaseName;
   public boolean writeAheadLoggingEnabled;

   public LazyDatabaseOpenHelper(Context context, String databaseName, CacheSettings callback) {
      this.context = context;
      this.databaseName = databaseName;
      this.callback = callback;
      // The factory is handed this helper, and the lazy wrapper runs it at most once even when
      // threads race on first access.
      this.lazyDatabase = new SynchronizedLazy(new PreviewPrefProvider(7, this));
   }

   @Override
   public String getDatabaseName() {
      return this.databaseName;
   }

   @Override
   public void setWriteAheadLoggingEnabled(boolean enabled) {
      SynchronizedLazy lazy;
      // Checking isInitialized first avoids creating the database just to change a setting.
      if ((lazy = this.lazyDatabase).isInitialized()) {
         ((DatabaseHelperDelegate) lazy.getValue()).setWriteAheadLoggingEnabled(enabled);
      }

      this.writeAheadLoggingEnabled = enabled;
   }

   @Override
   public SupportDatabase2 getWritableDatabase() {
      // The first call creates the delegate; true asks it for a writable database.
      return ((DatabaseHelperDelegate) this.lazyDatabase.getValue()).getDatabase(true);
   }

   @Override
   public void close() {
      SynchronizedLazy lazy;
      // Closing a helper that never opened anything does nothing, rather than creating a database
      // only to close it.
      if ((lazy = this.lazyDatabase).isInitialized()) {
         ((DatabaseHelperDelegate) lazy.getValue()).close();
      }
   }
}
