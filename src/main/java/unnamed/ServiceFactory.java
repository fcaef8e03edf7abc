/*
 * Provider that builds one object per index, 0 through 24, taking each dependency from the
 * SettingsHolder by calling get on its slots, so construction order follows those nested calls.
 * Most cases are plain constructors that use the Android context in settings.owner. Case 16
 * assembles the Room database by hand: it registers three migrations, fixes the journal mode and
 * loads the generated implementation class by reflection. Any failure leaves get unwrapped through
 * rethrow, and an unknown index ends in an AssertionError.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.github.ralmelia.crawler.JsSpiderFactory;
import com.draradex.kotlin.core.data.db.AppDataBase;
import com.draradex.kotlin.core.player.PlayerHelper;
import com.draradex.kotlin.core.server.ControlManager;
import com.draradex.kotlin.core.server.ServerHost;
import com.draradex.kotlin.core.server.ServerResources;
import com.draradex.kotlin.core.spider.ApiConfig;
import com.draradex.kotlin.core.spider.CmsApi;
import com.draradex.kotlin.core.spider.SearchHelper;
import com.draradex.kotlin.engine.quickjs.QuickJsEngine;
import com.draradex.kotlin.feature.play.ui.subtitle.SubtitleRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.inject.Provider;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.text.StringsKt;

public final class ServiceFactory implements Provider {
    /**
     * Selects what get builds; it is fixed at construction, so an instance builds the same kind of
     * object on every call.
     */
    public final int index;
    /**
     * Shared holder of the owner context and of the providers read below as slotN and holder.
     */
    public final SettingsHolder outer;

    public ServiceFactory(SettingsHolder settings, int index) {
        this.outer = settings;
        this.index = index;
    }

    @Override
    public final Object get() {
        try {
            int index2 = this.index;
            SettingsHolder settings = this.outer;
            // Every call constructs a new object; nothing is cached in this class.
            switch (index2) {
                case 0:
                    return new PreferenceStore(settings.owner.context);
                case 1:
                    // ApiConfig is read through holder, not through a numbered slot, here and in
                    // cases 9, 18, 21 and 23.
                    return new SourceNameResolver((ApiConfig) settings.holder.get());
                case 2:
                    return new ApiConfig(settings.owner.context,
                            (OkHttpHelper) settings.slot3.get(),
                            (PreferenceStore) settings.slot0.get(),
                            (JsSpiderFactory) settings.slot6.get(),
                            (CmsApi) settings.slot11.get());
                case 3:
                    // OkHttpHelper needs PreferenceStore, HttpClientProvider and SessionStore from
                    // slots 0, 4 and 5. Their get calls run before this constructor, and case 4 in
                    // turn reads slots 0 and 5.
                    return new OkHttpHelper(settings.owner.context,
                            (PreferenceStore) settings.slot0.get(),
                            (HttpClientProvider) settings.slot4.get(),
                            (SessionStore) settings.slot5.get());
                case 4:
                    return new HttpClientProvider(settings.owner.context,
                            (PreferenceStore) settings.slot0.get(),
                            (SessionStore) settings.slot5.get());
                case 5:
                    return new SessionStore();
                case 6:
                    // slot8 is passed without calling get, so QuickJsSpiderFactory receives the
                    // slot object itself rather than a value taken from it.
                    return new QuickJsSpiderFactory(settings.owner.context,
                            (QuickJsEngine) settings.slot7.get(),
                            (OkHttpHelper) settings.slot3.get(),
                            settings.slot8,
                            (PreferenceStore) settings.slot0.get());
                case 7:
                    return new QuickJsEngine();
                case 8:
                    return new ControlManager(settings.owner.context,
                            (ServerHost) settings.slot9.get(),
                            (PreferenceStore) settings.slot0.get());
                case 9:
                    return new LocalServerHost((ServerResources) settings.slot10.get(),
                            (ApiConfig) settings.holder.get());
                case 10:
                    return new AssetServerResources(settings.owner.context);
                case 11:
                    return new CmsApi((OkHttpHelper) settings.slot3.get());
                case 12:
                    return new AppNavigatorImpl();
                case 13:
                    return new VideoUpdateChecker(settings.owner.context,
                            (PreferenceStore) settings.slot0.get(),
                            (VodRepository) settings.slot14.get(),
                            (SpiderConfigHolder) settings.slot18.get());
                case 14:
                    // The casts match what cases 15, 0 and 17 construct: BackupRestorer,
                    // PreferenceStore and EpisodeCacheCleaner.
                    return new VodRepository((BackupRestorer) settings.slot15.get(),
                            (PreferenceStore) settings.slot0.get(),
                            (EpisodeCacheCleaner) settings.slot17.get());
                case 15:
                    return new BackupRestorer(settings.owner.context,
                            (AppDataBase) settings.slot16.get());
                case 16:
                    // Room database builder, written out
                    Context context = settings.owner.context.getApplicationContext();
                    // The application context comes from the owner context; getClass rejects a
                    // null result with NullPointerException.
                    context.getClass();

                    // A blank database name would reach the final else and throw
                    // IllegalArgumentException. The literal here is not blank, so the builder path
                    // runs.
                    if (!StringsKt.isBlank("tvbox.v4.db")) {
                        ArrayList callbacks = new ArrayList();
                        ArrayList typeConverters = new ArrayList();
                        RoomDatabase.MigrationContainer builder = new RoomDatabase.MigrationContainer();
                        // fromVersions is never filled, so the conflict check below cannot throw
                        // as written.
                        Set fromVersions = new LinkedHashSet();
                        LinkedHashSet toVersions = new LinkedHashSet();
                        ArrayList autoMigrationSpecs = new ArrayList();
                        // The Java class behind this KClass drives the reflective implementation
                        // lookup further down.
                        KClass databaseClass = Reflection.getOrCreateKotlinClass(AppDataBase.class);

                        RoomDatabase.JournalMode journalMode = RoomDatabase.JournalMode.TRUNCATE;
                        // getClass only serves as a null check; the mode stays TRUNCATE.
                        journalMode.getClass();

                        Migration[] migrations = new Migration[]{
                                BackupRestorer.VERSION_1,
                                BackupRestorer.VERSION_2,
                                BackupRestorer.VERSION_3
                        };

                        for (int i = 0; i < migrations.length; i++) {
                            Migration migration = migrations[i];

                            // Both the start and the end version of each migration go into
                            // toVersions. For example, a migration from 1 to 2 adds 1 and 2.
                            toVersions.add(migration.startVersion);
                            toVersions.add(migration.endVersion);
                        }
                        Migration[] migrationsCopy = Arrays.copyOf(migrations, migrations.length);

                        for (Migration it : migrationsCopy) {
                            // Each migration is registered in the container that the configuration
                            // below carries.
                            builder.addMigration(it);
                        }

                        if (!toVersions.isEmpty()) {
                            Iterator iterator = toVersions.iterator();
                            while (iterator.hasNext()) {
                                int intValue = ((Number) iterator.next()).intValue();
                                // A version present in both sets would throw
                                // IllegalArgumentException naming that version.
                                if (fromVersions.contains(Integer.valueOf(intValue))) {
                                    throw new IllegalArgumentException("Inconsistency detected. A Migration was supplied to addMigration() that has a start or end version equal to a start version supplied to fallbackToDestructiveMigrationFrom(). Start version is: " + intValue);
                                }
                            }
                        }

                        FrameworkSQLiteOpenHelperFactory openHelperFactory = new FrameworkSQLiteOpenHelperFactory();

                        // Only AUTOMATIC is resolved here: write-ahead logging unless
                        // ActivityManager is unavailable or reports a low-RAM device, and TRUNCATE
                        // otherwise. With TRUNCATE set above, this block is skipped.
                        if (journalMode == RoomDatabase.JournalMode.AUTOMATIC) {
                            Object systemService = context.getSystemService("activity");
                            ActivityManager activityManager;
                            if (systemService instanceof ActivityManager) {
                                activityManager = (ActivityManager) systemService;
                            } else {
                                activityManager = null;
                            }

                            if (activityManager != null && !activityManager.isLowRamDevice()) {
                                journalMode = RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING;
                            } else {
                                journalMode = RoomDatabase.JournalMode.TRUNCATE;
                            }
                        }

                        // The same IO-thread executor is passed for both executor arguments of the
                        // configuration.
                        Executor executor = ArchTaskExecutor.getIOThreadExecutor();
                        DatabaseConfiguration configuration = new DatabaseConfiguration(
                                context,
                                "tvbox.v4.db",
                                openHelperFactory,
                                builder,
                                callbacks,
                                true,
                                journalMode,
                                executor,
                                executor,
                                null,
                                true,
                                false,
                                fromVersions,
                                null,
                                null,
                                null,
                                null,
                                typeConverters,
                                autoMigrationSpecs,
                                false,
                                null,
                                null
                        );

                        // Derives the generated class name. For canonical name p.q.Outer.Db in
                        // package p.q, the package and its dot are cut and remaining dots become
                        // underscores, giving Outer_Db_Impl, which is loaded as p.q.Outer_Db_Impl.
                        // A class with no package keeps its full name and is loaded without a
                        // prefix.
                        Class implClass = JvmClassMappingKt.getJavaClass(databaseClass);
                        Package classPackage = implClass.getPackage();
                        String fullPackage;
                        if (classPackage == null || (fullPackage = classPackage.getName()) == null) {
                            fullPackage = "";
                        }

                        String canonicalName = implClass.getCanonicalName();
                        canonicalName.getClass();
                        String cleanName = (fullPackage.length() != 0
                                ? canonicalName.substring(fullPackage.length() + 1)
                                : canonicalName).replace('.', '_');
                        cleanName.getClass();
                        String implName = cleanName.concat("_Impl");

                        Object impl;

                        try {
                            // Loads and initializes the class with the database class's own
                            // loader, then calls its no-arg constructor.
                            Class<?> forName = Class.forName(
                                    fullPackage.length() == 0 ? implName : fullPackage + "." + implName,
                                    true,
                                    implClass.getClassLoader());
                            forName.getClass();
                            impl = forName.getDeclaredConstructor().newInstance();
                        } catch (ClassNotFoundException e) {
                            String err = "Cannot find implementation for " + implClass.getCanonicalName() + ". " + implName
                                    + " does not exist. Is Room annotation processor correctly configured?";
                            throw new RuntimeException(err, e);
                        } catch (IllegalAccessException e2) {
                            String err2 = "Cannot access the constructor " + implClass.getCanonicalName();
                            throw new RuntimeException(err2, e2);
                        } catch (InstantiationException e3) {
                            String err3 = "Failed to create an instance of " + implClass.getCanonicalName();
                            throw new RuntimeException(err3, e3);
                        }
                        RoomDatabase db = (RoomDatabase) impl;
                        // The instance is initialized with the configuration before it is returned
                        // as AppDataBase.
                        db.init(configuration);
                        return (AppDataBase) db;
                    } else {
                        throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
                    }
                case 17:
                    return new EpisodeCacheCleaner((BackupRestorer) settings.slot15.get());
                case 18:
                    return new SpiderConfigHolder((ApiConfig) settings.holder.get());
                case 19:
                    return new PlayerHelper((PreferenceStore) settings.slot0.get());
                case 20:
                    return new SubtitleRepository(settings.owner.context,
                            (OkHttpHelper) settings.slot3.get());
                case 21:
                    return new SearchHelper((ApiConfig) settings.holder.get(),
                            (PreferenceStore) settings.slot0.get());
                case 22:
                    return new WebDavClient((OkHttpHelper) settings.slot3.get());
                case 23:
                    return new ParseRepository(settings.owner.context,
                            (ApiConfig) settings.holder.get(),
                            (OkHttpHelper) settings.slot3.get());
                case 24:
                    return new SearchPresenter((BackupRestorer) settings.slot15.get());
                default:
                    // Any index outside 0 to 24 fails here, with the index as the message.
                    throw new AssertionError(index2);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Throws the given Throwable as it is: the unchecked cast to the type parameter lets a checked
     * exception escape without being declared or wrapped. The RuntimeException return type lets
     * callers write throw rethrow(e), but the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable it) throws T{

        throw (T)it;
    }
}
