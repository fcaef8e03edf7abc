/*
 * Restores the app's Room database from a backup file. The backup's schema version is first
 * checked by opening the file read-only. The live database is then closed and its file is replaced
 * by a copy of the backup. Afterwards a new Room instance is built on the same file with the
 * 1→2→3→4 migrations. Because the database field is replaced, callers should fetch it again
 * through getRoomDatabase rather than keep the old reference.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.draradex.kotlin.core.common.LOG;
import com.draradex.kotlin.core.data.db.AppDataBase;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.io.File;
import java.io.IOException;

import kotlin.io.FilesKt;

public final class BackupRestorer {
    /**
     * Schema migrations 1→2, 2→3 and 3→4, registered on every rebuild so an older backup is
     * upgraded on open.
     */
    public static final DatabaseMigration VERSION_1;
    public static final DatabaseMigration VERSION_2;
    public static final DatabaseMigration VERSION_3;
    public final Context context;
    public AppDataBase database;

    static {
        VERSION_1 = new DatabaseMigration(1, 2, 0);
        VERSION_2 = new DatabaseMigration(2, 3, 1);
        VERSION_3 = new DatabaseMigration(3, 4, 2);
    }

    public BackupRestorer(Context context, AppDataBase database) {
        this.context = context;
        this.database = database;
    }

    // A backup is accepted only when its schema version is not newer than 4.
    public boolean isBackupCompatible(File file) {
        if (file.exists()) {
            SQLiteDatabase targetDatabase = null;
            boolean targetVersion;
            try {
                String absolutePath = file.getAbsolutePath();
                // Flag 1 is SQLiteDatabase.OPEN_READONLY, so the version check never writes to the
                // backup.
                targetDatabase = SQLiteDatabase.openDatabase(absolutePath, null, 1);
                targetVersion = targetDatabase.getVersion() <= 4;
            } catch (Throwable throwable) {
                try {
                    LOG.e("isBackupCompatible", throwable);
                } finally {
                    if (targetDatabase != null) {
                        targetDatabase.close();
                    }
                }
                return false;
            }
            targetDatabase.close();
            return targetVersion;
        }
        return false;
    }

    public final AppDataBase getRoomDatabase() {
        return this.database;
    }

    public final void reopenDatabase() {
        try {
            // Reopens the database after the file swap. A failure here is only logged, so it never
            // hides the error from the restore itself. A closed Room database cannot be opened again (its scope is
            // cancelled), so it is built anew on the same file, as ServiceFactory builds it.
            this.database.close();
            this.database = Room.databaseBuilder(this.context.getApplicationContext(), AppDataBase.class, "tvbox.v4.db")
                    .addMigrations(VERSION_1, VERSION_2, VERSION_3).allowMainThreadQueries()
                    .setJournalMode(RoomDatabase.JournalMode.TRUNCATE).build();
            // Asking for the writable database opens it now, so migrations on the restored file
            // run immediately rather than on first query.
            this.database.getOpenHelper().getWritableDatabase();
        } catch (Throwable throwable) {
            LOG.e("reopenDatabase", throwable);
        }
    }

    /**
     * Throws IllegalStateException for an incompatible or missing backup without touching the live
     * database. Copy errors propagate after the finally block has reopened the database.
     */
    public final void restoreBackup(File backupFile) throws IOException {
        if (isBackupCompatible(backupFile)) {
            File targetDatabase = this.context.getDatabasePath("tvbox.v4.db");
            if (this.database.isOpen()) {
                this.database.close();
            }

            try {
                if (targetDatabase.exists()) {
                    // The old file is removed first because copyTo with overwrite set to false
                    // fails when the target already exists.
                    targetDatabase.delete();
                }

                File parent = targetDatabase.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }

                FilesKt.copyTo(backupFile, targetDatabase, false, 8192);
            } finally {
                // Runs even when the copy fails, so the app always ends with a usable database
                // instance.
                this.reopenDatabase();
            }
        } else {
            throw new IllegalStateException("backup version incompatible");
        }
    }
}
