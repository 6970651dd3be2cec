package com.zenvorio.data.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zenvorio.common.Util;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;

import app.history.dao.HistoryDao;
import app.history.dao.HistoryDaoImpl;

/**
 * The app's Room database. The build runs no annotation processor, so this class does by hand
 * what Room would generate: it creates the schema and hands out the hand-written HistoryDaoImpl.
 */
public class AppDatabase extends RoomDatabase {

    private static final String NAME = "qingcheng.db";
    private static final String CREATE_HISTORY = "CREATE TABLE IF NOT EXISTS `movie_history` ("
            + "`movie_id` INTEGER NOT NULL, `movie_name` TEXT, `offset` INTEGER NOT NULL, "
            + "`current` INTEGER NOT NULL, `last_time` INTEGER NOT NULL, `image` TEXT, "
            + "`cp_id` INTEGER NOT NULL, `third_id` INTEGER NOT NULL, `complete_all` INTEGER NOT NULL, "
            + "`is_selected` INTEGER NOT NULL, PRIMARY KEY(`movie_id`))";

    private static volatile AppDatabase instance;
    private volatile HistoryDao historyDao;

    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // No generated AppDatabase_Impl exists, so the builder gets a factory for this class.
                    Function0<AppDatabase> factory = AppDatabase::new;
                    instance = new RoomDatabase.Builder<>(JvmClassMappingKt.getKotlinClass(AppDatabase.class),
                            NAME, factory, Util.getApp()).build();
                }
            }
        }
        return instance;
    }

    public HistoryDao historyDao() {
        if (historyDao == null) {
            synchronized (this) {
                if (historyDao == null) historyDao = new HistoryDaoImpl(this);
            }
        }
        return historyDao;
    }

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        db.execSQL(CREATE_HISTORY);
                    }

                    @Override
                    public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                        // Version 1 is the only schema so far.
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        // Room's change tracking needs its helper table on every open.
                        internalInitInvalidationTracker(db);
                    }
                })
                .build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "movie_history");
    }

    @Override
    public void clearAllTables() {
        performClear(false, "movie_history");
    }
}
