/*
 * Gives subclasses a SQLite database opened under a name and version, with table operations that
 * pass selection arguments apart from the SQL and a begin, mark-successful, end sequence for
 * transactions. Insert and update turn SQLException into DatabaseException, while query answers
 * null instead.
 */
package com.elvodex.middlemodule.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A small SQLite helper: table operations with the arguments bound as parameters, and
 * transactions. Failed writes throw {@link DatabaseException}.
 */
public abstract class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context, String name, int version) {
        // The null argument selects the default cursor factory.
        super(context, name, null, version);
    }

    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        SQLiteDatabase db = getWritableDatabase();
        // Checking inTransaction lets endTransaction be called from a finally block even when no
        // transaction was begun, where the database call would fail.
        if (db.inTransaction()) {
            db.endTransaction();
        }
    }

    public long insert(String table, ContentValues values) throws DatabaseException {
        try {
            // insertOrThrow raises SQLException where plain insert would return -1, so the catch
            // below sees constraint failures.
            return getWritableDatabase().insertOrThrow(table, null, values);
        } catch (SQLException e) {
            throw new DatabaseException("insert into " + table, e);
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) throws DatabaseException {
        try {
            return getWritableDatabase().update(table, values, whereClause, whereArgs);
        } catch (SQLException e) {
            throw new DatabaseException("update " + table, e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        try {
            return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
        } catch (SQLException e) {
            return null;
        }
    }
}
