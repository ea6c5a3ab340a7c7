/*
 * Stores and reads Ticket rows through Room. insertTicket hands each ticket to the insertion
 * adapter, which binds its 23 fields in column order into an INSERT OR REPLACE statement, all
 * inside a transaction. getAllTickets runs an unfiltered SELECT and rebuilds a Ticket from each
 * row. Both methods share one RoomDatabase and must run off the main thread.
 */
package app.transit.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import in.norlatix.transit.db.AppDatabase;
import in.norlatix.transit.models.ticket.Ticket;

import java.util.ArrayList;

/** Room DAO of the Ticket table, which keeps booked tickets for offline viewing. */
public final class TicketingRoutesDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<Ticket> insertAdapter;

    public TicketingRoutesDao(AppDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Ticket>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Ticket` (`message`,`bus_number`,`ticket_id`,`booking_id`,`basic_fare_per_ticket`,`bus_route_long_name`,`bus_agency`,`booking_time`,`validity`,`description`,`total_fare`,`ticket_count`,`fare_per_ticket`,`validity_stop_idx`,`transaction_type`,`transaction_status`,`category`,`ticket_start_stop_name`,`ticket_start_stop_idx`,`ticket_end_stop_name`,`ticket_end_stop_idx`,`amount_payable_by_user`,`is_ac`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Ticket t) {
                // The order here must match the column list in createQuery, because position i
                // binds to placeholder i + 1. is_ac is stored as the integer 1 or 0, since the
                // switch below has no boolean case.
                Object[] values = {t.getMessage(), t.getBus_number(), t.getTicket_id(), t.getBooking_id(), t.getBasic_fare_per_ticket(),
                        t.getBus_route_long_name(), t.getBus_agency(), t.getBooking_time(), t.getValidity(), t.getDescription(),
                        t.getTotal_fare(), t.getTicket_count(), t.getFare_per_ticket(), t.getValidity_stop_idx(), t.getTransaction_type(),
                        t.getTransaction_status(), t.getCategory(), t.getTicket_start_stop_name(), t.getTicket_start_stop_idx(),
                        t.getTicket_end_stop_name(), t.getTicket_end_stop_idx(), t.getAmount_payable_by_user(), t.is_ac() ? 1 : 0};
                // Each value must be null, a String, a Float or an Integer. A Float is bound as a
                // double, and anything else is cast to Integer, so any other type throws
                // ClassCastException.
                for (int i = 0; i < values.length; i++) {
                    Object v = values[i];
                    if (v == null) stmt.bindNull(i + 1);
                    else if (v instanceof String) stmt.bindString(i + 1, (String) v);
                    else if (v instanceof Float) stmt.bindDouble(i + 1, (Float) v);
                    else stmt.bindLong(i + 1, (Integer) v);
                }
            }
        };
    }

    /**
     * Because of OR REPLACE, a row that breaks a uniqueness constraint is replaced rather than
     * failing the insert. If insert throws, setTransactionSuccessful is skipped, and
     * endTransaction then rolls the insert back.
     */
    public final void insertTicket(Ticket ticket) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            insertAdapter.insert(ticket);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public final ArrayList<Ticket> getAllTickets() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Ticket", 0);
        database.assertNotMainThread();
        final Cursor c = DBUtil.query(database, query, false, null);
        try {
            // The list is presized to the cursor's row count.
            final ArrayList<Ticket> result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                // Columns are looked up by name, so the table's column order does not matter.
                // is_ac is true for any nonzero value, for example 1.
                result.add(new Ticket(str(c, "message"), str(c, "bus_number"), str(c, "ticket_id"), str(c, "booking_id"),
                        c.getFloat(c.getColumnIndexOrThrow("basic_fare_per_ticket")), str(c, "bus_route_long_name"), str(c, "bus_agency"),
                        str(c, "booking_time"), str(c, "validity"), str(c, "description"), c.getFloat(c.getColumnIndexOrThrow("total_fare")),
                        c.getInt(c.getColumnIndexOrThrow("ticket_count")), c.getFloat(c.getColumnIndexOrThrow("fare_per_ticket")),
                        c.getInt(c.getColumnIndexOrThrow("validity_stop_idx")), str(c, "transaction_type"), str(c, "transaction_status"),
                        str(c, "category"), str(c, "ticket_start_stop_name"), c.getInt(c.getColumnIndexOrThrow("ticket_start_stop_idx")),
                        str(c, "ticket_end_stop_name"), c.getInt(c.getColumnIndexOrThrow("ticket_end_stop_idx")),
                        c.getFloat(c.getColumnIndexOrThrow("amount_payable_by_user")), c.getInt(c.getColumnIndexOrThrow("is_ac")) != 0));
            }
            return result;
        } finally {
            // The cursor is closed and the query released in this finally block, even when
            // building a row throws.
            c.close();
            query.release();
        }
    }

    /**
     * A missing column throws IllegalArgumentException. A SQL NULL returns null rather than a
     * string.
     */
    private static String str(Cursor c, String column) {
        int i = c.getColumnIndexOrThrow(column);
        return c.isNull(i) ? null : c.getString(i);
    }
}
