/*
 * Looks up values in the route detail tables through a raw SQLite handle. Queries use the database
 * field, which must already hold an open database when queryRouteNames runs, and closeDatabase
 * releases it.
 */
package app.transit.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Reads route stop lists from the prepackaged route database. The caller opens database from
 * openHelper before querying and closes it afterwards.
 */
public class DataHelper {
    public static DataHelper instance;
    public final SQLiteOpenHelper openHelper;
    public SQLiteDatabase database;

    public DataHelper(Context context, int kind) {
        this.openHelper = new ContextHelper(context);
    }

    /**
     * Returns column 1 of each row whose route_long_name equals source_stop and whose agency
     * equals agencyName, both bound as query arguments. Any exception, such as a null language or
     * an unopened database, is swallowed and yields the rows collected so far, often an empty
     * list.
     */
    public final ArrayList queryRouteNames(String source_stop, String language, String agencyName) {
        ArrayList route_names = new ArrayList<>();

        try {
            String aggClause = "SELECT * FROM route_details where route_long_name = ? and agency = ?";
            // Language "hi" switches to the route_details_hi table, while any other code, e.g.
            // "en", reads route_details.
            if (language.equals("hi")) {
                aggClause = "SELECT * FROM route_details_hi where route_long_name = ? and agency = ?";
            }
            Cursor cNames = this.database.rawQuery(aggClause, new String[]{source_stop, agencyName});

            while (true) {
                cNames.moveToNext();
                if (cNames.isAfterLast()) break;
                route_names.add(cNames.getString(1));

            }
            cNames.close();

            return route_names;
        } catch (Exception e) {
        }
        return route_names;
    }

    /**
     * Closes the database, tolerating one that was never opened.
     */
    public final void closeDatabase() {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase != null) {
            sQLiteDatabase.close();
        }
    }
}
