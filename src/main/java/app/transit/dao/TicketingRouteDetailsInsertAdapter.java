/*
 * Binds a TicketingRouteDetails to an insert statement for Room, with variant choosing the
 * conflict rule: 0 gives INSERT OR REPLACE and any other value gives INSERT OR ABORT. Both
 * variants bind the same four parameters in column order (id, route, agency, stops). Null strings
 * are bound as NULL, and stops is turned into text by DBConvertor.fromArrayListToString.
 */
package app.transit.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import in.norlatix.transit.db.AppDatabase;
import in.norlatix.transit.models.db.DBConvertor;
import in.norlatix.transit.models.db.TicketingRouteDetails;

public final class TicketingRouteDetailsInsertAdapter extends EntityInsertionAdapter<TicketingRouteDetails> {
    /**
     * Set once in the constructor. It changes only the SQL that createQuery returns, not how
     * values are bound.
     */
    public final int variant;

    public TicketingRouteDetailsInsertAdapter(AppDatabase transitDatabase, int i) {
        super(transitDatabase);
        this.variant = i;
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, TicketingRouteDetails obj) {
        // Every variant goes to bindDetails, which switches on variant again.
        switch (this.variant) {
            case 0:
                bindDetails(statement, (TicketingRouteDetails) obj);
                return;
            default:
                bindDetails(statement, (TicketingRouteDetails) obj);
                return;
        }
    }

    public final void bindDetails(SupportSQLiteStatement statement, TicketingRouteDetails details) {
        switch (this.variant) {
            case 0:
                statement.bindLong(1, details.getId());
                if (details.getRoute() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, details.getRoute());
                }
                if (details.getAgency() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, details.getAgency());
                }
                // If the converter returns null, parameter 4 is bound as NULL.
                String fromArrayListToString = DBConvertor.fromArrayListToString(details.getStops());
                if (fromArrayListToString == null) {
                    statement.bindNull(4);
                    return;
                } else {
                    statement.bindString(4, fromArrayListToString);
                    return;
                }
            default:
                statement.bindLong(1, details.getId());
                if (details.getRoute() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, details.getRoute());
                }
                if (details.getAgency() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, details.getAgency());
                }
                String fromArrayListToString2 = DBConvertor.fromArrayListToString(details.getStops());
                if (fromArrayListToString2 == null) {
                    statement.bindNull(4);
                    return;
                } else {
                    statement.bindString(4, fromArrayListToString2);
                    return;
                }
        }
    }

    @Override
    public final String createQuery() {
        switch (this.variant) {
            case 0:
                // nullif(?, 0) writes an id of 0 as NULL, so only nonzero ids are stored as given.
                // Under REPLACE, a row whose key conflicts is deleted and the new row takes its
                // place.
                return "INSERT OR REPLACE INTO `TicketingRouteDetails` (`id`,`route`,`agency`,`stops`) VALUES (nullif(?, 0),?,?,?)";
            default:
                // Under ABORT, a key conflict throws, and the caller's transaction then rolls
                // back.
                return "INSERT OR ABORT INTO `TicketingRouteDetails` (`id`,`route`,`agency`,`stops`) VALUES (nullif(?, 0),?,?,?)";
        }
    }
}
