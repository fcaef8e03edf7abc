/*
 * Runs one of two database jobs on an EventStore, chosen by action. Action 0 queries
 * log_event_dropped and turns the rows into a ClientMetrics result through CursorReader. Any other
 * action purges events older than the store's retention window and returns the number of rows
 * deleted. Before deleting, it records how many events each transport lost as MESSAGE_TOO_OLD
 * drops. Both jobs run inside a transaction that commits only if every step completes.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public final class StoreQuery implements Task {
   public final int action;
   public final EventStore store;

   public StoreQuery(EventStore store, int action) {
      this.action = action;
      this.store = store;
   }

   @Override
   public final Object execute() {
      int action = this.action;
      EventStore store = this.store;
      switch (action) {
         case 0: {
            int version = ClientMetrics.VERSION;
            DroppedEvents droppedEvents = new DroppedEvents();
            droppedEvents.source = null;
            droppedEvents.entries = new ArrayList();
            droppedEvents.count = null;
            droppedEvents.reason = "";
            HashMap map = new HashMap();
            SQLiteDatabase database = store.openDatabase();
            database.beginTransaction();

            ClientMetrics metrics;
            try {
               metrics = (ClientMetrics) EventStore.query(
                  database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]),
                  new CursorReader(store, map, 7, droppedEvents)
               );
               database.setTransactionSuccessful();
            } finally {
               // Ending without setTransactionSuccessful rolls the transaction back, so a failed
               // read leaves nothing half-applied.
               database.endTransaction();
            }

            return metrics;
         }
         default: {
            // Example: a time of 1,000,000 ms with 600,000 ms retention gives a cutoff of 400,000,
            // so events stamped below 400,000 are counted and deleted.
            long cutoff = store.clock.now() - store.settings.retentionMs;
            SQLiteDatabase database = store.openDatabase();
            database.beginTransaction();

            int deleted;
            try {
               String[] args = new String[]{String.valueOf(cutoff)};
               Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
               try {
                  while (cursor.moveToNext()) {
                     int count = cursor.getInt(0);
                     String transportName = cursor.getString(1);
                     store.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName);
                  }
               } finally {
                  cursor.close();
               }

               // Reuses the count query's arguments, so the deleted rows are the ones just
               // recorded as dropped.
               deleted = database.delete("events", "timestamp_ms < ?", args);
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }

            return deleted;
         }
      }
   }
}
