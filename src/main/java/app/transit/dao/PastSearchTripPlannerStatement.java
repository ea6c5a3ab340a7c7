/*
 * Shared Room statement whose SQL is fixed by queryType. Type 0 updates count and type 1 updates
 * label on rows matching stop_type and stop_name.
 */
package app.transit.dao;

import androidx.room.SharedSQLiteStatement;

import in.norlatix.transit.db.AppDatabase;

public final class PastSearchTripPlannerStatement extends SharedSQLiteStatement {
    public final int queryType;

    public PastSearchTripPlannerStatement(AppDatabase appDatabase, int queryType) {
        super(appDatabase);
        this.queryType = queryType;
    }

    @Override
    public final String createQuery() {
        switch (this.queryType) {
            case 0:
                return "UPDATE PastSearchTripPlanner SET count = ? where stop_type == ? AND stop_name = ?";
            case 1:
                return "UPDATE PastSearchTripPlanner SET label = ? where stop_type == ? AND stop_name = ?";
            // Any other value, such as 2, deletes every row of the table.
            default:
                return "DELETE FROM PastSearchTripPlanner";
        }
    }
}
