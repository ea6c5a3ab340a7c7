/*
 * Creates and shares one Room database file named "UserData" for AppDatabase. Migrations for each
 * consecutive version step from 1 to 9 are built when the class loads and are registered in the
 * constructor before build, and getInstance hands out a single lazily created holder.
 */
package app.transit.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import in.norlatix.transit.db.AppDatabase;
import in.norlatix.transit.db.AppDatabase_Impl;

public final class UserDatabaseHolder {
    public static UserDatabaseHolder instance;
    /**
     * One migration per version step lets Room chain them, so a file at version 3 is upgraded by
     * running 3→4, then 4→5, and onward.
     */
    public static final Migration MIGRATION_1_2 = migration(1, 2);
    public static final Migration MIGRATION_2_3 = migration(2, 3);
    public static final Migration MIGRATION_3_4 = migration(3, 4);
    public static final Migration MIGRATION_4_5 = migration(4, 5);
    public static final Migration MIGRATION_5_6 = migration(5, 6);
    public static final Migration MIGRATION_6_7 = migration(6, 7);
    public static final Migration MIGRATION_7_8 = migration(7, 8);
    public static final Migration MIGRATION_8_9 = migration(8, 9);
    public final AppDatabase database;

    public UserDatabaseHolder(Context context) {
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context, AppDatabase.class, "UserData");
        builder.addMigrations(MIGRATION_1_2);
        builder.addMigrations(MIGRATION_2_3);
        builder.addMigrations(MIGRATION_3_4);
        builder.addMigrations(MIGRATION_4_5);
        builder.addMigrations(MIGRATION_5_6);
        builder.addMigrations(MIGRATION_6_7);
        builder.addMigrations(MIGRATION_7_8);
        builder.addMigrations(MIGRATION_8_9);
        this.database = builder.build();
    }

    /** Each step adds the tables an older database lacks; the steps' own SQL is not in the tree. */
    private static Migration migration(int from, int to) {
        return new Migration(from, to) {
            @Override
            public void migrate(SupportSQLiteDatabase db) {
                // Runs every statement in CREATE_TABLES whatever the from and to values are, so
                // each chained step repeats the same full list.
                for (String sql : AppDatabase_Impl.CREATE_TABLES) db.execSQL(sql);
            }
        };
    }

    /**
     * Synchronized so that simultaneous first calls build only one holder. Later calls return that
     * holder and ignore their context argument.
     */
    public static synchronized UserDatabaseHolder getInstance(Context context) {
        if (instance == null) {
            instance = new UserDatabaseHolder(context);
        }
        return instance;
    }
}
