package app.transit.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the route database read by DataHelper (tables route_details and route_details_hi). It
 * creates no tables: without the packaged data the queries fail and DataHelper returns no rows.
 */
public final class ContextHelper extends SQLiteOpenHelper {

    public ContextHelper(Context context) {
        super(context, "RouteDetails.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
