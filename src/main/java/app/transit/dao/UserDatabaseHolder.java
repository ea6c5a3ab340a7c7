package app.transit.dao;

import android.content.Context;

import in.norlatix.transit.db.AppDatabase;

import migrations.RetryClickListener;

import persistence.DatabaseBuilder;

import dbutil.Intrinsics;

public final class UserDatabaseHolder {
    public static UserDatabaseHolder instance;
    public static final RetryClickListener MIGRATION_1_2 = new RetryClickListener(1, 2, 6);
    public static final RetryClickListener MIGRATION_2_3 = new RetryClickListener(2, 3, 7);
    public static final RetryClickListener MIGRATION_3_4 = new RetryClickListener(3, 4, 8);
    public static final RetryClickListener MIGRATION_5_6 = new RetryClickListener(5, 6, 9);
    public static final RetryClickListener MIGRATION_6_7 = new RetryClickListener(6, 7, 10);
    public static final RetryClickListener MIGRATION_7_8 = new RetryClickListener(7, 8, 11);
    public final AppDatabase database;

    public UserDatabaseHolder(Context context) {
        // Every instance opens the same database file, "UserData".
        DatabaseBuilder butt0n_clicker = Intrinsics.databaseBuilder(context, AppDatabase.class, "UserData");
        butt0n_clicker.addMigration(MIGRATION_1_2);
        butt0n_clicker.addMigration(MIGRATION_2_3);
        butt0n_clicker.addMigration(MIGRATION_3_4);
        butt0n_clicker.addMigration(MIGRATION_5_6);
        butt0n_clicker.addMigration(MIGRATION_6_7);
        butt0n_clicker.addMigration(MIGRATION_7_8);
        this.database = (AppDatabase) butt0n_clicker.build();
    }

    /**
     * Synchronized so concurrent first calls build only one database. The first caller's context
     * is kept and later contexts are ignored.
     */
    public static synchronized UserDatabaseHolder getInstance(Context context) {
        if (instance == null) {
            instance = new UserDatabaseHolder(context);
        }
        return instance;
    }
}
