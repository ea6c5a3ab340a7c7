/*
 * A final SQLiteException subtype that adds no members of its own.
 */
package app.exception;

import android.database.sqlite.SQLiteException;

public final class DatabaseAccessException extends SQLiteException {
}
