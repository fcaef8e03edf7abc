package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * The schema steps of AppDataBase up to version 4, selected by kind: 0 (1 to 2) adds the
 * storageDrive table, 1 (2 to 3) adds the t_search table with its keyword index, and 2 (3 to 4)
 * adds the apiUrl column to vodRecord and vodCollect. Rows written before that step keep a null
 * apiUrl, which the record and collect queries treat as belonging to every api. Every step checks
 * what is already there, so running it on a file that already has the change does nothing.
 */
public final class DatabaseMigration extends Migration {
    public final int kind;

    public DatabaseMigration(int startVersion, int endVersion, int kind) {
        super(startVersion, endVersion);
        this.kind = kind;
    }

    @Override
    public final void migrate(SQLiteConnection connection) {
        connection.getClass();
        switch (this.kind) {
            case 0:
                // Same definition as createAllTables of version 4.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `storageDrive` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `type` INTEGER NOT NULL, `configJson` TEXT)");
                break;
            case 1:
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `t_search` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `searchKeyWords` TEXT)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_t_search_searchKeyWords` ON `t_search` (`searchKeyWords`)");
                break;
            default:
                if (!hasColumn(connection, "vodRecord", "apiUrl")) {
                    SQLite.execSQL(connection, "ALTER TABLE `vodRecord` ADD COLUMN `apiUrl` TEXT");
                }
                if (!hasColumn(connection, "vodCollect", "apiUrl")) {
                    SQLite.execSQL(connection, "ALTER TABLE `vodCollect` ADD COLUMN `apiUrl` TEXT");
                }
                break;
        }
    }

    // PRAGMA table_info gives one row per column, with the column name at index 1.
    private static boolean hasColumn(SQLiteConnection connection, String table, String column) {
        SQLiteStatement statement = connection.prepare("PRAGMA table_info(`" + table + "`)");
        try {
            while (statement.step()) {
                if (column.equalsIgnoreCase(statement.getText(1))) {
                    return true;
                }
            }
            return false;
        } finally {
            statement.close();
        }
    }
}
