/*
 * Collects static helpers, each of which throws one exception type whose message is built by plain
 * concatenation with no separators. It also has an instance form. There, type selects what apply
 * does as a database function, and as a listener event the instance tells a Player.Listener that
 * the first frame was rendered.
 */
package unnamed;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.view.WindowInsets;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.database.DatabaseIOException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.ArrayList;

public final class EventThrowerHelper implements DatabaseFunction, ListenerSet.Event {

  /**
   * Returns the platform's constant for fully consumed insets.
   */
  public static WindowInsets consumedInsets() {
    return WindowInsets.CONSUMED;
  }

  public static void throwIllegalArgumentNoMessage() {
    throw new IllegalArgumentException();
  }

  /**
   * For example, spanCount 3 and arraySize 2 give a message ending in "Expected:3, array size:2".
   */
  public static void throwSpanCountError(int spanCount, int arraySize) {
    final String message =
        "Provided int[]'s size must be more than or equal to span count. " +
            "Expected:" + spanCount + ", array size:" + arraySize;
    throw new IllegalArgumentException(message);
  }

  public static void throwInvalidObject(int index, String message)
      throws InvalidObjectException {
    // The message is followed by the index and a period, so "bad index " with 4 gives "bad index
    // 4.".
    throw new InvalidObjectException(new StringBuilder(message).append(index).append('.').toString());
  }

  public static void throwDatabaseError(SQLException e) throws DatabaseIOException {
    throw new DatabaseIOException(e);
  }

  public static void throwIllegalState(Object state) {
    // The message comes from state.toString(), so a null state raises NullPointerException here
    // instead.
    throw new IllegalStateException(state.toString());
  }

  public static void throwFileNotFound(Object throwable, String state)
      throws FileNotFoundException {
    // The message is the state prefix followed by the string form of the first argument.
    throw new FileNotFoundException(new StringBuilder(state).append(throwable).toString());
  }

  public static void throwIllegalArgumentDetail(Object throwable, String message, Object detail) {
    // Concatenates message, then throwable, then detail, in that order.
    throw new IllegalArgumentException(
        new StringBuilder(message).append(throwable).append(detail).toString());
  }

  public static void throwWrapped(String n) throws WrappedException {
    throw new WrappedException(n);
  }

  public static void throwIllegalArgumentFormatted(String prefix, int something, int typeSize, int count,
                                                   Object ressource) {
    // The order is prefix, something, ressource, typeSize, and last count cast to a char, so count
    // adds a single character, for example 41 adds ')'.
    final String message = new StringBuilder(prefix).append(something).append(ressource)
        .append(typeSize).append((char) count).toString();
    throw new IllegalArgumentException(message);
  }

  public static void throwIllegalStateCause(Throwable cause) {
    throw new IllegalStateException(cause);
  }

  public static void throwIllegalStateNoMessage() {
    throw new IllegalStateException();
  }

  public static void throwIllegalStateDetail(Object throwable, String message) {
    throw new IllegalStateException(new StringBuilder(message).append(throwable).toString());
  }

  public static void throwIllegalStateMessage(String message) {
    throw new IllegalStateException(message);
  }

  public static void throwIOException(Object throwable, String message) throws IOException {
    throw new IOException(new StringBuilder(message).append(throwable).toString());
  }

  /**
   * A value of 1 makes apply run the transport-context query; any other value makes apply treat
   * its argument as a Cursor.
   */
  public final int type;

  public EventThrowerHelper(int type) {
    this.type = type;
  }

  @Override
  public Object apply(Object p0) {
    switch (type) {
      case 1: {
        // Selects each transport context that has at least one row in events, once per context;
        // columns are read by position, with 1 as backend name, 2 as priority and 3 as extras.
        final Cursor cursor = ((SQLiteDatabase) p0).rawQuery(
          "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t,"
            + " events AS e WHERE e.context_id = t._id",
          new String[0]);
        try {
          final ArrayList result = new ArrayList<>();
          while (cursor.moveToNext()) {
            // Each row gets a fresh builder: the backend name goes to S, the priority passes
            // through gd2.b into d, and the decoded extras go into c.
            final vo1 builder = wi.a();
            builder.S(cursor.getString(1));
            builder.d = gd2.b(cursor.getInt(2));
            final String extras = cursor.getString(3);
            // Extras are stored as Base64 text; a null column stays null instead of being decoded.
            final byte[] bytes = extras == null ? null : Base64.decode(extras, Base64.DEFAULT);
            builder.c = bytes;
            result.add(builder.n());
          }
          return result;
        } finally {
          cursor.close();
        }
      }
      default:
        // Returns true only when the cursor has at least one row.
        return ((Cursor) p0).getCount() > 0;
    }
  }

  /**
   * Casts the argument to Player.Listener and calls onRenderedFirstFrame on it.
   */
  @Override
  public void invoke(Object p0) {
    ((Player.Listener)p0).onRenderedFirstFrame();
  }
}
