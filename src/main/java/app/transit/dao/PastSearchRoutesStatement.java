/*
 * A Room shared statement whose SQL is chosen by type: 0 updates one PastSearchRoutes count, and
 * any other value deletes every row.
 */
package app.transit.dao;

import androidx.room.SharedSQLiteStatement;

import in.norlatix.transit.db.AppDatabase;

public final class PastSearchRoutesStatement extends SharedSQLiteStatement {
    public final int type;

    public PastSearchRoutesStatement(AppDatabase appDatabase_Impl, int i) {
        super(appDatabase_Impl);
        this.type = i;
    }

    @Override
    public final String createQuery() {
        switch (this.type) {
            case 0:
                // Parameters bind in order: 1 the new count, 2 the type, 3 the route.
                return "UPDATE PastSearchRoutes SET count = ? where type == ? AND route = ?";
            default:
                return "DELETE FROM PastSearchRoutes";
        }
    }
}
